/*
 * Exercises NMSizingElement queries on a device tree built by hand instead of from a device. main
 * builds a root, a stack node and four modules with unit info, adds ports "0" and "1" under
 * modules 1 to 3, then runs the unit and port queries twice, including indexes absent from the
 * tree. Most results are discarded. buildNodeModel and getUnitAgentVersion have empty stub bodies
 * here.
 */
package com.calvavex.pdd.bt.nodemodel;

import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.util.datarep.DRNodeID;
import com.calvavex.pdd.util.datarep.DRPortInfo;
import com.calvavex.pdd.util.datarep.DRUnitID;
import com.calvavex.pdd.util.datarep.DRUnitInfo;

import java.util.Enumeration;

public class NMTestNMSizingElement
        extends NMSizingElement
{
    public static void main(String args[])
    {
       NMTestNMSizingElement element = new NMTestNMSizingElement();
       element.m_deviceTree = new NMDeviceBuilder("",  "", null);
       NMDeviceBuilder stackNw = element.m_deviceTree.addNode("Stack_offcon", "", null);
       DRUnitInfo unitInfo1 = new DRUnitInfo();
       DRUnitInfo unitInfo2 = new DRUnitInfo();
       DRUnitInfo unitInfo3 = new DRUnitInfo();
       DRUnitInfo unitInfo4 = new DRUnitInfo();
       unitInfo1.setId(new DRNodeID(2));
       unitInfo2.setId(new DRNodeID(2));
       unitInfo3.setId(new DRNodeID(2));
       unitInfo4.setId(new DRNodeID(2));
       unitInfo1.setIndex("" + 1);
       unitInfo2.setIndex("" + 2);
       unitInfo3.setIndex("" + 3);
       unitInfo4.setIndex("" + 4);
       unitInfo1.setId(new DRUnitID(2));
       unitInfo2.setId(new DRUnitID(2));
       unitInfo3.setId(new DRUnitID(2));
       unitInfo4.setId(new DRUnitID(2));

       // Module 4 gets no ports. Each port's info index is "module.pp", so module 2 with pp 1 gets
       // "2.1".
       NMDeviceBuilder mod1 = stackNw.addNode("Module_offcon", "1", unitInfo1);
       NMDeviceBuilder mod2 = stackNw.addNode("Module_offcon", "2", unitInfo2);
       NMDeviceBuilder mod3 = stackNw.addNode("Module_offcon", "3", unitInfo3);
       stackNw.addNode("Module_offcon", "4", unitInfo4);

       for (int pp = 0; pp < 2; pp ++)
       {
         String intrpp = "" + pp;
         DRPortInfo portInfo1 = new DRPortInfo();
         DRPortInfo portInfo2 = new DRPortInfo();
         DRPortInfo portInfo3 = new DRPortInfo();
         portInfo1.setIndex("1" + "." + intrpp);
         mod1.addNode("Port_Ethernet", "" + intrpp, portInfo1);
         portInfo2.setIndex("2" + "." + intrpp);
         mod2.addNode("Port_Ethernet", "" + intrpp, portInfo2);
         portInfo3.setIndex("3" + "." + intrpp);
         mod3.addNode("Port_Ethernet", "" + intrpp, portInfo3);
       }

       element.getNumUnits();
       element.getUnitInfo(2);
       // Unit 5 is not in the tree, so this checks the not-found path.
       element.getUnitInfo(5);
       DRUnitInfo uu3 = element.getUnitInfo("3");

       element.getNumPorts(uu3);

       System.out.println("start dump...\n");
       element.myDumpNode("", "", "",  "");

       element.getPortsInfo(uu3);

       DRUnitInfo unitInfo5 = new DRUnitInfo();
       unitInfo5.setIndex("5");
       unitInfo5.setId(new DRNodeID(5));
       unitInfo5.setId(new DRUnitID(5));
       element.getPortsInfo(unitInfo5);

       element.getPortInfo("3.1");
       // Unit 9 is not in the tree.
       element.getPortInfo("9.2");

       element.getAllPortsInfo();

       // Walks the root's direct elements; after the loop bui holds the last one, or null if there
       // are none.
       Enumeration uitems = element.m_deviceTree.elements();
       NMDeviceBuilder bui = null;
       while (uitems.hasMoreElements())
       {
         bui = ((NMDeviceBuilder)uitems.nextElement());
       }

       element.getNumUnits();
       element.getUnitInfo(2);
       element.getUnitInfo(5);
       element.getUnitInfo("3");

       element.getNumPorts(uu3);

       DRUnitInfo unitInfo7 = new DRUnitInfo();
       unitInfo7.setIndex("7"); //refer Module 7 which does not exist in tree.
       element.getNumPorts(unitInfo7);

       element.getPortsInfo(uu3);

       DRUnitInfo unitInfo6 = new DRUnitInfo();
       unitInfo6.setIndex("5");
       unitInfo6.setId(new DRNodeID(5));
       unitInfo6.setId(new DRUnitID(5));

       element.getPortsInfo(unitInfo5);

       element.getPortInfo("3.1");
       element.getPortInfo("9.2");

       element.getAllPortsInfo();

    }

    /**
     * Prints the tree depth-first. Each call keeps its own two-slot name/index cursor and asks
     * getNextChild2 for the next child of the node named by modelClass and modelOid. It prints
     * that child, recurses with the child as the parent, then stores the child in the cursor so
     * the loop continues after it. The top call passes empty strings.
     */
    private void myDumpNode(String modelClass, String modelOid, String deviceParentName, String deviceParentIndex)
    {
       String[] nameIndex = new String[2];
       NMDeviceBuilder devBuilder = null;
       NMDeviceBuilder.setNameIndex(nameIndex, deviceParentName, deviceParentIndex);
       while ((devBuilder = m_deviceTree.getNextChild2(modelClass, modelOid, nameIndex)) != null)
       {
         String name = NMDeviceBuilder.getName(nameIndex);
         String index = NMDeviceBuilder.getIndex(nameIndex);
         System.out.println("Name: " + name + " Index: " + index);
         myDumpNode(name, index, "", "");

         NMDeviceBuilder.setNameIndex(nameIndex, name, index);
       }
    }

    /**
     * Empty, so this test builds its tree without any network request.
     */
    protected void buildNodeModel(NWRequest nwReq) {}

    /**
     * Returns an empty string for every port.
     */
    protected String getUnitAgentVersion(int portIdx, String locStr, Object obj)
    {
       return "";
    }

}
