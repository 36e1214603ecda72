/*
 * Checks ConfigParser.parseFile against small config files written into a JUnit temporary folder.
 * One well-formed file is read back through getGroup and the instruction enumeration. A set of
 * malformed or missing files must each give null. Each call gets its own Hashtable cache and
 * TaskResult, so the outcome is read from the result and the cache contents can be checked
 * afterwards.
 */
package com.calvavex.pdd.util.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.util.parse.exception.ParsingException;

public class ConfigParserTest
{
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so files from write
     * never outlive one test.
     */
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new file of that name and returns the absolute path, which is
     * what parseFile is given here. newFile fails on a name already used in the folder, hence the
     * distinct names bad0.config, bad1.config and so on.
     */
    private String write(String name, String text) throws Exception
    {
        File f = m_tmp.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f.getAbsolutePath();
    }

    @Test
    public void parsesGroupsInstructionsAndQualifiers() throws Exception
    {
        // The lines mix cases in commands and keys and add leading blanks. They omit spaces around
        // '=' and put a comma inside parentheses in a qualifier value. They also use colons in a
        // command and a value, a blank line, and a group name with a space.
        String file = write("Port.config",
            "# port health\n"
            + "[MAIN]\n"
            + "  set(name=HelpReference) = HLP_PORT\n"
            + "ADD_MONITOR(NAME=PortAvailability)=DEFAULT\n"
            + "GOSUB(IFTYPE=6, ifdescr=.*(10,100).*) = Fast Ethernet\n"
            + "REPLACE:DATASOURCE = a:b:c\n"
            + "\n"
            + "[Fast Ethernet]\n"
            + "SET(NAME=STRESSMAP) = (1,2),(3,4)\n");
        Hashtable cache = new Hashtable();
        TaskResult result = new TaskResult();
        ParsedConfigFile parsed = ConfigParser.parseFile(file, "com/calvavex/pdd/bt/models", cache, result);
        assertTrue(result.isSuccessful());

        Enumeration main = parsed.getGroup("MAIN").getInstructions();
        ConfigInstruction set = (ConfigInstruction) main.nextElement();
        // Command and qualifier key come back upper-cased while the value keeps its case: set and
        // name become SET and NAME, and HelpReference stays as written.
        assertEquals("SET", set.getCommand());
        assertEquals(1, set.getQualifiers().length);
        assertEquals("NAME", set.getQualifiers()[0].getKey());
        assertEquals("HelpReference", set.getQualifiers()[0].getValue());
        assertEquals("HLP_PORT", set.getValue());
        // toString gives one normalised form, with a single space either side of '=', whatever
        // spacing the file used.
        assertEquals("ADD_MONITOR(NAME=PortAvailability) = DEFAULT", main.nextElement().toString());
        ConfigInstruction gosub = (ConfigInstruction) main.nextElement();
        // Two qualifiers, not three: the comma inside (10,100) stays in the IFDESCR value, and the
        // key ifdescr is upper-cased.
        assertEquals(2, gosub.getQualifiers().length);
        assertEquals("IFDESCR", gosub.getQualifiers()[1].getKey());
        assertEquals(".*(10,100).*", gosub.getQualifiers()[1].getValue());
        ConfigInstruction replace = (ConfigInstruction) main.nextElement();
        // Colons stay in both the command and the value, and an instruction without parentheses
        // gives an empty qualifier array rather than null.
        assertEquals("REPLACE:DATASOURCE", replace.getCommand());
        assertEquals(0, replace.getQualifiers().length);
        assertEquals("a:b:c", replace.getValue());
        assertFalse(main.hasMoreElements());

        // The GOSUB value "Fast Ethernet" works as a group name, so group names keep their inner
        // space, and the value (1,2),(3,4) is kept whole.
        ConfigInstruction stress = (ConfigInstruction) parsed.getGroup(gosub.getValue()).getInstructions().nextElement();
        assertEquals("(1,2),(3,4)", stress.getValue());
        assertNull(parsed.getGroup("Other"));

        // read once: the cache answers the second request
        assertSame(parsed, ConfigParser.parseFile(file, "com/calvavex/pdd/bt/models", cache, new TaskResult()));
    }

    @Test
    public void syntaxErrorsAndMissingFilesGiveNullAndTheError() throws Exception
    {
        String[] bad = {
            "SET(NAME=X) = 1\n[MAIN]\n",               // instruction before a group
            "[MAIN]\nSET(NAME=X 1\n",                   // no ')'
            "[MAIN]\nSET(NAME=X)\n",                    // no '='
            "[MAIN]\nSET(NAME) = 1\n",                  // qualifier without '='
            "[MAIN]\n[MAIN]\n",                         // group named twice
        };
        // A new cache and result for each text keep one case from affecting the next, and the
        // empty cache shows a failed parse is not stored.
        for (int i = 0; i < bad.length; i++)
        {
            Hashtable cache = new Hashtable();
            TaskResult result = new TaskResult();
            assertNull(bad[i], ConfigParser.parseFile(write("bad" + i + ".config", bad[i]), "models", cache, result));
            assertFalse(result.isSuccessful());
            assertTrue(result.getExceptions().elementAt(0) instanceof ParsingException);
            assertTrue(cache.isEmpty());
        }
        TaskResult result = new TaskResult();
        // A path that doesn't exist also gives null and a ParsingException in the result instead
        // of a thrown exception.
        assertNull(ConfigParser.parseFile("/com/calvavex/pdd/noSuch.config", "models", new Hashtable(), result));
        assertTrue(result.getExceptions().elementAt(0) instanceof ParsingException);
    }
}
