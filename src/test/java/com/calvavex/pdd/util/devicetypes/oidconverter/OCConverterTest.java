package com.calvavex.pdd.util.devicetypes.oidconverter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The converter writes a .dt from a custom file, and DTDeviceTypes answers from it. DTDeviceTypes
 * reads /devicetypes/3Com.dt from the class path, so it is loaded by a class loader that has the
 * temporary folder first.
 */
public class OCConverterTest
{
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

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
        File dt = new File(new File(dir, "devicetypes"), "3Com.dt");

        OCConverter.main(new String[] { "-custom", custom.getPath(), "-out", dt.getPath() });

        Vector urls = new Vector();
        urls.addElement(dir.toURI().toURL());
        StringTokenizer cp = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while (cp.hasMoreTokens())
            urls.addElement(new File(cp.nextToken()).toURI().toURL());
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
        assertEquals("public", call(info, "getSnmpReadCommunity", null));

        // another 3Com sysObjectID: the wildcard type
        info = call(types, "getDeviceType", "1.3.6.1.4.1.43.10.27.4.1.2.9");
        assertEquals("Any 3Com", call(info, "getName", null));
        assertEquals(2, call(info, "getSnmpRetries", null));

        // any other sysObjectID: the generic SNMP type
        assertEquals("Generic SNMP", call(call(types, "getDeviceType", "1.3.6.1.4.1.9.1.5"), "getName", null));
        assertEquals("Generic", call(call(types, "getGenericType", null), "getName", null));
        assertEquals(7, call(call(types, "getGenericIPType", null), "getFamily", null));
        loader.close();
    }
}
