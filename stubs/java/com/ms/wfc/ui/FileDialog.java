// Stand-in for the Microsoft WFC class of the same name, shown as a Swing file chooser.
package com.ms.wfc.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser with filters written as "description|pattern|description|pattern", patterns
 * separated by ';' (for example "Sound Files (*.wav)|*.wav").
 */
public abstract class FileDialog extends CommonDialog
{
    private String m_filter;
    private String m_defaultExt;
    private String m_fileName;

    public void setFilter(String filter)
    {
        m_filter = filter;
    }

    public void setDefaultExt(String ext)
    {
        m_defaultExt = ext;
    }

    /** The chosen file's full path; null before a file was chosen. */
    public String getFileName()
    {
        return m_fileName;
    }

    /** Shows the chooser; returns a JFileChooser option (APPROVE_OPTION, CANCEL_OPTION...). */
    protected abstract int run(JFileChooser chooser);

    public int showDialog()
    {
        JFileChooser chooser = new JFileChooser();
        if (m_filter != null)
        {
            String[] parts = m_filter.split("\\|");
            for (int i = 0; i + 1 < parts.length; i += 2)
            {
                FileFilter f = new PatternFilter(parts[i], parts[i + 1].split(";"));
                chooser.addChoosableFileFilter(f);
                if (i == 0)
                    chooser.setFileFilter(f);
            }
        }
        if (run(chooser) != JFileChooser.APPROVE_OPTION)
            return DialogResult.CANCEL;
        String name = chooser.getSelectedFile().getAbsolutePath();
        // the default extension ("*wav", "*" or "wav") is added to a name typed without one
        String ext = m_defaultExt == null ? "" : m_defaultExt.replace("*", "").replace(".", "");
        if (ext.length() > 0 && chooser.getSelectedFile().getName().indexOf('.') == -1)
            name = name + "." + ext;
        m_fileName = name;
        return DialogResult.OK;
    }

    private static class PatternFilter extends FileFilter
    {
        private final String m_description;
        private final String[] m_patterns;

        PatternFilter(String description, String[] patterns)
        {
            m_description = description;
            m_patterns = patterns;
        }

        public boolean accept(File f)
        {
            if (f.isDirectory())
                return true;
            String name = f.getName().toLowerCase();
            for (int i = 0; i < m_patterns.length; i++)
            {
                String p = m_patterns[i].trim().toLowerCase();
                if (p.equals("*.*") || p.equals("*"))
                    return true;
                if (p.startsWith("*") && name.endsWith(p.substring(1)))
                    return true;
                if (name.equals(p))
                    return true;
            }
            return false;
        }

        public String getDescription()
        {
            return m_description;
        }
    }
}
