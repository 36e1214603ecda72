package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.systeminfo.SISystemInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

/**
 * Base class of the element factories. A factory lives in a directory of
 * the models directory that holds its inventory file; the element
 * directories it loads lie below it. Each element directory names the
 * element classes of one device type in "<dir>/<dir><ext>", one fully
 * qualified class name a line.
 * <p>
 * A factory delivers its elements to its observers with the default
 * notification protocol: one notification with the Vector of elements (if
 * any), then one with null that marks the end.
 */
public abstract class NMAbstractElementFactory extends Observable
{
    protected int               m_factoryState = NMModel.NO_ERROR;
    protected NMInventoryParser m_invFile;
    // NMContext -> base directory (String) of the elements loaded for it.
    protected Hashtable         m_elementBaseDirInfo = new Hashtable();
    protected String            m_factoryDirName;
    protected String            m_elemInvExt = ".fiv";

    /**
     * A factory without inventory file; its element directories lie
     * directly in the models directory.
     */
    public NMAbstractElementFactory()
    {
    }

    /**
     * A factory that reads its inventory file "<factoryDirName>/<invFileName>"
     * of the models directory.
     *
     * @param factoryDirName directory of the factory
     * @param invFileName    inventory file in that directory
     * @param elemInvExt     extension of the element inventory files
     */
    public NMAbstractElementFactory(String factoryDirName, String invFileName, String elemInvExt)
        throws FileNotFoundException, IOException, NMInvSyntaxException
    {
        m_factoryDirName = factoryDirName;
        m_elemInvExt = elemInvExt;
        NMNodeModelFactoryInterface nmFactory = (NMNodeModelFactoryInterface) CFComponentFactory
            .getComponentFactory().getComponent(NMNodeModelFactoryInterface.NAME, false);
        m_invFile = nmFactory.getInventoryParser(getModelsDir() + "/" + factoryDirName + "/" + invFileName);
    }

    /**
     * Delivers the elements of the node through the default notification protocol.
     */
    public abstract void getElements(DBDatabaseAccessInterface db, DRNodeInfo nodeInfo, boolean nwAccess);

    public int getFactoryState()
    {
        return m_factoryState;
    }

    public Hashtable getElementBaseDirInfo()
    {
        return m_elementBaseDirInfo;
    }

    /**
     * The models directory, relative to the class path (no leading '/').
     */
    protected static String getModelsDir()
    {
        return SISystemInfo.getSystemInfo().getRelativePathToModelsDir();
    }

    /**
     * Creates the elements listed in an element directory and gives each
     * the context and the base directory.
     *
     * @param dirName element directory (below the factory directory)
     * @param context context of the elements
     * @return the elements created (may be empty)
     */
    protected Vector processElementDir(String dirName, NMContext context)
    {
        Vector elems = new Vector();
        StringBuffer baseDir = new StringBuffer(getModelsDir());
        if (m_factoryDirName != null)
            baseDir.append('/').append(m_factoryDirName);
        baseDir.append('/').append(dirName);
        String base = baseDir.toString();

        NMElementInventoryParser parser = new NMElementInventoryParser();
        try
        {
            parser.parse(base + "/" + dirName + m_elemInvExt);
        }
        catch (IOException e)
        {
            m_factoryState = NMModel.ERR_LOADING_CLASS;
            return elems;
        }

        Enumeration entries = parser.getEntries();
        while (entries.hasMoreElements())
        {
            String className = ((String) entries.nextElement()).trim();
            if (className.length() == 0)
                continue;
            try
            {
                NMElement elem = (NMElement) Class.forName(className).newInstance();
                elem.setContext(context, base);
                elems.addElement(elem);
            }
            catch (Exception e)
            {
                m_factoryState = NMModel.ERR_LOADING_CLASS;
            }
            catch (LinkageError e)
            {
                m_factoryState = NMModel.ERR_LOADING_CLASS;
            }
        }
        m_elementBaseDirInfo.put(context, base);
        return elems;
    }

    /**
     * The default notification protocol: the elements (when there are any),
     * then null as the end mark.
     */
    protected void invokeDefNotificationProtocol(Vector elems)
    {
        if (elems != null)
        {
            setChanged();
            notifyObservers(elems);
        }
        setChanged();
        notifyObservers(null);
    }
}
