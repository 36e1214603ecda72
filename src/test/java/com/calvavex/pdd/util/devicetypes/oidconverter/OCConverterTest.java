/*
 * Each test writes custom type text to a temporary file and runs OCConverter.main to produce a .dt
 * file. The first test reads that file back through DTDeviceTypes in its own class loader. The
 * rest deserialize the file's Hashtable directly and look entries up by sysObjectID string.
 */
package com.calvavex.pdd.util.devicetypes.oidconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;

/**
 * The converter writes a .dt from a custom file, and DTDeviceTypes answers from it. DTDeviceTypes
 * reads /devicetypes/3Com.dt from the class path, so it is loaded by a class loader that has the
 * temporary folder first.
 */
public class OCConverterTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    /**
     * The Default key supplies values that other entries lack, such as the read community and 2
     * retries; entries 0.1, 0.2 and 0.3 give the generic types; a wildcard covers one prefix, and
     * one exact ID overrides several fields.
     */
    private static final String CUSTOM =
        "# test types\n"
        + "Key \"Default\" { SnmpReadCommunity \"public\" SnmpRetries 2 }\n"
        + "Key \"Modify\" : \"0.1\" { DeviceName \"Generic\" Family 6 }\n"
        + "Key \"Modify\" : \"0.2\" { DeviceName \"Generic IP\" Family 7 }\n"
        + "Key \"Modify\" : \"0.3\" { DeviceName \"Generic SNMP\" Family 8 }\n"
        + "Key \"Modify\" : \"1.3.6.1.4.1.43.*\" { DeviceName \"Any 3Com\" IconName \"3device\" }\n"
        + "Key \"Modify\" : \"1.3.6.1.4.1.43.10.27.4.1.2.1\"\n"
        + "{\n  DeviceName \"Switch 1100\"\n  Description \"A 24 port switch\"\n"
        + "  IconName \"3s1000\"\n  Family 3\n  SnmpRetries 4\n}\n";

    /**
     * Reflection is needed because DTDeviceTypes comes from another class loader, so its classes
     * can't be cast to the test's own; a null arg calls the no-argument method.
     */
    private static Object call(Object o, String method, String arg) throws Exception
    {
        if (arg == null)
            return o.getClass().getMethod(method).invoke(o);
        return o.getClass().getMethod(method, String.class).invoke(o, arg);
    }

    @Test
    public void deviceTypesAnswerFromTheConvertedFile() throws Exception
    {
        File custom = m_tmp.newFile("3Com.custom");
        FileWriter w = new FileWriter(custom);
        w.write(CUSTOM);
        w.close();
        File dir = m_tmp.newFolder("classes");
        // Placed under devicetypes/ in the classes folder, so that the /devicetypes/3Com.dt
        // resource resolves here.
        File dt = new File(new File(dir, "devicetypes"), "3Com.dt");

        OCConverter.main(new String[] { "-custom", custom.getPath(), "-out", dt.getPath() });

        Vector urls = new Vector();
        urls.addElement(dir.toURI().toURL());
        // The test's class path comes after the temporary folder, so the classes are still found
        // but the new .dt is found first.
        StringTokenizer cp = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while (cp.hasMoreTokens())
            urls.addElement(new File(cp.nextToken()).toURI().toURL());
        // With the platform loader as parent, DTDeviceTypes is loaded by this loader from these
        // URLs, not by the application loader.
        URLClassLoader loader = new URLClassLoader((URL[]) urls.toArray(new URL[0]),
            ClassLoader.getPlatformClassLoader());
        Object types = loader.loadClass("com.calvavex.pdd.util.devicetypes.DTDeviceTypes").newInstance();

        // exact sysObjectID: its own values, and the default where it has none
        Object info = call(types, "getDeviceType", "1.3.6.1.4.1.43.10.27.4.1.2.1");
        assertEquals("Switch 1100", call(info, "getName", null));
        assertEquals("A 24 port switch", call(info, "getDescription", null));
        assertEquals("3s1000", call(info, "getImageFile", null));
        assertEquals(3, call(info, "getFamily", null));
        assertEquals(4, call(info, "getSnmpRetries", null));
        // The exact entry has no read community, so the Default's value is used; its own retries
        // of 4 replace the default 2.
        assertEquals("public", call(info, "getSnmpReadCommunity", null));

        // another 3Com sysObjectID: the wildcard type
        info = call(types, "getDeviceType", "1.3.6.1.4.1.43.10.27.4.1.2.9");
        assertEquals("Any 3Com", call(info, "getName", null));
        // The wildcard entry sets no retries, so the Default's 2 applies.
        assertEquals(2, call(info, "getSnmpRetries", null));
        // a second sysObjectID of the same wildcard leaves the first one's ID alone
        call(types, "getDeviceType", "1.3.6.1.4.1.43.10.27.4.1.2.8");
        // The first result must keep the ID it was matched for after a later match of the same
        // wildcard.
        assertEquals("1.3.6.1.4.1.43.10.27.4.1.2.9", call(info, "getObjectID", null).toString());

        // any other sysObjectID: the generic SNMP type
        assertEquals("Generic SNMP", call(call(types, "getDeviceType", "1.3.6.1.4.1.9.1.5"), "getName", null));
        assertEquals("Generic", call(call(types, "getGenericType", null), "getName", null));
        assertEquals(7, call(call(types, "getGenericIPType", null), "getFamily", null));
        loader.close();
    }

    /** Converts the custom file (and the registry file, if any) and returns the table of the .dt. */
    private Hashtable convert(String custom, String reg) throws Exception
    {
        // newFile fails if the file already exists, so each test calls convert only once.
        File customFile = m_tmp.newFile("types.custom");
        FileWriter w = new FileWriter(customFile);
        w.write(custom);
        w.close();
        File dt = new File(m_tmp.getRoot(), "types.dt");
        if (reg == null) {
            OCConverter.main(new String[] { "-custom", customFile.getPath(), "-out", dt.getPath() });
        } else {
            File regFile = m_tmp.newFile("types.reg");
            w = new FileWriter(regFile);
            w.write(reg);
            w.close();
            OCConverter.main(new String[] { "-reg", regFile.getPath(), "-custom", customFile.getPath(),
                                             "-out", dt.getPath() });
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(dt));
        Hashtable table = (Hashtable) in.readObject();
        in.close();
        return table;
    }

    @Test
    public void aListOfWildcardTypesOnlyIsConverted() throws Exception
    {
        // Neither a Default nor a generic entry is given; both wildcard entries must still appear,
        // keyed by their patterns.
        Hashtable table = convert("Key \"Modify\" : \"1.3.6.1.4.1.43.*\" { DeviceName \"Any 3Com\" }\n"
                                  + "Key \"Modify\" : \"1.3.6.1.4.1.9.*\" { DeviceName \"Any Cisco\" }\n", null);
        assertEquals(2, table.size());
        assertEquals("Any 3Com", ((DTDeviceTypeInfo) table.get("1.3.6.1.4.1.43.*")).getName());
        assertEquals("Any Cisco", ((DTDeviceTypeInfo) table.get("1.3.6.1.4.1.9.*")).getName());
    }

    @Test
    public void anUnknownElementWithANumberIsSkipped() throws Exception
    {
        // Slots is not a known element; its number is skipped, and the elements after it are still
        // read.
        Hashtable table = convert("Key \"Modify\" : \"0.1\" { Slots 4 DeviceName \"Generic\" Family 6 }\n", null);
        assertEquals("Generic", ((DTDeviceTypeInfo) table.get("0.1")).getName());
        assertEquals(6, ((DTDeviceTypeInfo) table.get("0.1")).getFamily());
    }

    @Test
    public void anIconBeforeAnySymbolTypeIsSkipped() throws Exception
    {
        // The registry text has no symbol type before its Filebase entry; conversion must still
        // produce the 0.1 entry.
        Hashtable table = convert("Key \"Modify\" : \"0.1\" { DeviceName \"Generic\" }\n",
                                  "Filebase \"3device\"\nCursorSize 32\n");
        assertTrue(table.containsKey("0.1"));
    }
}
