package com.calvavex.pdd.sd.health.client.explain;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.ResUtil;
import com.calvavex.pdd.sd.health.middleware.ClientHealthObjectIfc;

import java.lang.reflect.Array;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;

//==============================================//
//  This is the model for explanations.  Each   //
//  explanation represents a stressed health    //
//  object and is placed into the list as an    //
//  object presentation.                        //
//==============================================//
public class ExplainListModel extends AbstractListModel
{
    private ClientHealthObjectIfc m_device;
    private ClientHealthObjectIfc[] m_cards;
    /**
     * Parallel to m_cards: entry i holds the parameters card i formed at construction. It stays
     * null when there are no cards.
     */
    private String[] m_params=null;
    private int m_explanationCount;
    private ResourceBundle m_rb;


    //===================================================//
    //  Constructor: Gathers the stressed objects or     //
    //               make empty list if no device.       //
    //===================================================//
    public ExplainListModel(ClientHealthObjectIfc p_device)
    {
        // Opened first so getElementAt can read the placeholder entry from the bundle.
        openResourceBundle();

        m_device=p_device;

        // A null device gives the same empty model as a device with no stressed objects.
        if(p_device==null)
            m_cards=null;
        else
            m_cards=p_device.getCurrentStressedObjects();

        if ( m_cards != null )
        {
            m_explanationCount = m_cards.length;

            // get parameters for each
            //   (if the object requires parameters)
            // for display in explainDialog

            m_params = new String[m_explanationCount];
            // Parameters are formed once here, and every later title and lookup uses these cached
            // strings.
            for (int i=0; i < m_explanationCount; i++)
              m_params[i] = m_cards[i].formExplainParams();
        }
        else
            m_explanationCount = 0;
    }


    /**
     * Returns null for an index outside 0..count-1 or when no parameters were gathered.
     */
    public String getExplainParams( int p_index )
    {
        String result=null;

        if ( p_index >= 0  && p_index < m_explanationCount  && m_params != null)
          result = m_params[p_index];

        return result;
    }


    //===================================================//
    //  Get element at an index.                         //
    //===================================================//
    public Object getElementAt(int index)
    {
        // if no explanations, one entry inserted informing
        if (m_explanationCount == 0)
            if (index == 0)
                return new String(ResUtil.get(m_rb, "emptyListEntry"));
            else
                return null;

        // skip if past end of list
        if (index >= m_explanationCount)
            return null;

        // Negative indexes other than the cases above are not guarded here.
        return m_cards[index].getExplainTitle( m_params[index] );
    }


    //===================================================//
    //  Open resource bundle.                            //
    //===================================================//
    private void openResourceBundle()
    {
        String baseName = "com/calvavex/pdd/sd/health/client/explain/explainDialog";
        m_rb = ResUtil.getBundle(baseName, new TaskResult());
    }


    //===================================================//
    //  Given an index, return the explanation object.   //
    //===================================================//
    public ClientHealthObjectIfc getExplanationObject(int index)
    {
        // -1 is the index JList reports when nothing is selected.
        if(index==-1 || index >= m_explanationCount)
            return(null);

        if (m_cards == null)
            return(null);

        return(m_cards[index]);
    }

    //===================================================//
    //  Get count of elements.                           //
    //===================================================//
    public int getSize()
    {
        int result;
        // Equals m_explanationCount, so it is 0 even though getElementAt offers a placeholder at
        // index 0.
        if (m_cards == null)
            result  = 0;
        else
            result = Array.getLength(m_cards);
        return (result);
    }

}
