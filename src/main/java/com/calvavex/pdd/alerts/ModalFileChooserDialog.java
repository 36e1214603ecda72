package com.calvavex.pdd.alerts;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser that shows itself, modally, from its constructor; the choice is read afterwards
 * with getFilePath and getFileDirectory. The filter string alternates descriptions and patterns,
 * separated by '|', patterns within one filter by ';', for example
 * "Sound Files (*.wav)|*.wav|All files (*.*)|*.*"; filterIndex picks the filter shown first.
 */
public class ModalFileChooserDialog
{
    private String m_filePath = null;
    private String m_fileDirectory = null;

    public ModalFileChooserDialog(Component owner, boolean modal, String title, File initialDir,
                                  String initialFile, String filterSpec, int filterIndex,
                                  String defaultExt)
    {
        JFileChooser chooser = new JFileChooser(initialDir);
        chooser.setDialogTitle(title);
        if (initialFile != null)
        {
            chooser.setSelectedFile(new File(initialDir, initialFile));
        }
        if (filterSpec != null)
        {
            chooser.setAcceptAllFileFilterUsed(false);
            String[] parts = filterSpec.split("\\|");
            for (int i = 0; i + 1 < parts.length; i += 2)
            {
                FileFilter filter = new PatternFilter(parts[i], parts[i + 1].split(";"));
                chooser.addChoosableFileFilter(filter);
                if (i / 2 == filterIndex)
                {
                    chooser.setFileFilter(filter);
                }
            }
        }
        // JFileChooser's own dialog is always modal
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }
        File file = chooser.getSelectedFile();
        if (defaultExt != null && file.getName().indexOf('.') == -1)
        {
            file = new File(file.getPath() + "." + defaultExt);
        }
        m_filePath = file.getAbsolutePath();
        m_fileDirectory = file.getAbsoluteFile().getParent();
    }

    /** The chosen file's absolute path, or null if the chooser was cancelled. */
    public String getFilePath()
    {
        return m_filePath;
    }

    /** The directory of the chosen file, or null if the chooser was cancelled. */
    public String getFileDirectory()
    {
        return m_fileDirectory;
    }

    /**
     * Accepts directories and the files matching one of its patterns ("*.wav", "*.*").
     */
    private static class PatternFilter extends FileFilter
    {
        private String description;
        private String[] patterns;

        PatternFilter(String description, String[] patterns)
        {
            this.description = description;
            this.patterns = patterns;
        }

        public boolean accept(File f)
        {
            if (f.isDirectory())
            {
                return true;
            }
            String name = f.getName().toLowerCase();
            for (int i = 0; i < patterns.length; i++)
            {
                String p = patterns[i].trim().toLowerCase();
                if (p.equals("*.*") || p.equals("*") || name.equals(p)
                    || (p.startsWith("*") && name.endsWith(p.substring(1))))
                {
                    return true;
                }
            }
            return false;
        }

        public String getDescription()
        {
            return description;
        }
    }
}
