package com.calvavex.pdd.util.parse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.FileFind;
import com.calvavex.pdd.sd.device.server.config.test.TestConfigGroup;
import com.calvavex.pdd.util.parse.exception.ParsingException;

/**
 * Reads the health model config files (*.config) into ParsedConfigFiles.
 * <p>
 * The syntax of a config file, line by line:
 * <ul>
 * <li>Blank lines, and lines whose first non-blank character is '#', are skipped.</li>
 * <li><code>[NAME]</code> starts the group NAME. Every file has the group <code>[MAIN]</code>;
 *     the other groups are named by the values of instructions such as GOSUB. Group names
 *     keep their case, and each appears once in a file.</li>
 * <li>Every other line is one instruction of the current group, in one of the forms
 * <pre>
 *     COMMAND = value
 *     COMMAND(KEY=VALUE, KEY=VALUE, ...) = value
 * </pre>
 *     COMMAND and the KEYs are read without regard to case and kept in upper case.
 *     The value is the rest of the line after the '=', trimmed; it may be empty and may hold
 *     any character (':' separates the parameters of a value).
 *     A qualifier VALUE is trimmed and runs to the next ',' or to the ')' that closes the list;
 *     parentheses inside it must balance, and a ',' between them does not end it.</li>
 * <li>An instruction before the first group, a group named twice, and a line missing its ')',
 *     its '=' or the '=' of a qualifier are syntax errors.</li>
 * </ul>
 * Example:
 * <pre>
 * # Port health
 * [MAIN]
 * SET(NAME=HelpReference) = HLP_PORT
 * ADD_MONITOR(NAME=PortAvailability) = DEFAULT
 * GOSUB(IFTYPE=6, IFDESCR=.*(10|100).*) = FastEthernet
 *
 * [FastEthernet]
 * SET(NAME=NAME) = 10/100Base-TX Port
 * </pre>
 */
public class ConfigParser
{
    private ConfigParser()
    {
    }

    /**
     * Reads a config file, or answers it from the cache when it has been read before.
     * @param fileName resource-style name of the file (found through FileFind); a name that
     *        is not found as it is, is looked for below the models folder
     * @param modelsDir resource-style name of the models folder
     * @param parsedFileCache file name -> ParsedConfigFile of the files read so far; the file
     *        is added when it is read (may be null)
     * @param result receives the ParsingException when the file is missing or wrong
     * @return the parsed file, or null on an error
     */
    public static ParsedConfigFile parseFile(String fileName, String modelsDir, Hashtable parsedFileCache,
                                             TaskResult result)
    {
        if (parsedFileCache != null)
        {
            ParsedConfigFile cached = (ParsedConfigFile) parsedFileCache.get(fileName);
            if (cached != null)
            {
                return cached;
            }
        }
        InputStream in = FileFind.findInputStream(fileName);
        if (in == null && modelsDir != null)
        {
            in = FileFind.findInputStream(modelsDir + (fileName.startsWith("/") ? "" : "/") + fileName);
        }
        try
        {
            if (in == null)
            {
                throw new ParsingException("Config file not found: " + fileName);
            }
            ParsedConfigFile parsed = parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)),
                                            fileName);
            if (parsedFileCache != null)
            {
                parsedFileCache.put(fileName, parsed);
            }
            return parsed;
        }
        catch (ParsingException e)
        {
            if (result != null)
            {
                result.addException(e);
                result.setSuccessful(false);
            }
            System.out.println("ConfigParser: " + e.getMessage());
            return null;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                // already read
            }
        }
    }

    private static ParsedConfigFile parse(BufferedReader reader, String fileName) throws ParsingException
    {
        ParsedConfigFile file = new ParsedConfigFile();
        ConfigGroupIfc group = null;
        int lineNumber = 0;
        try
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                lineNumber++;
                String text = line.trim();
                if (text.length() == 0 || text.charAt(0) == '#')
                {
                    continue;
                }
                if (text.charAt(0) == '[')
                {
                    if (!text.endsWith("]") || text.length() < 3)
                    {
                        throw error(fileName, lineNumber, "bad group header: " + text);
                    }
                    String id = text.substring(1, text.length() - 1).trim();
                    if (file.getGroup(id) != null)
                    {
                        throw error(fileName, lineNumber, "group " + id + " named twice");
                    }
                    group = new TestConfigGroup(id);
                    file.store(group);
                }
                else if (group == null)
                {
                    throw error(fileName, lineNumber, "instruction before the first group");
                }
                else
                {
                    group.addInstruction(parseInstruction(text, fileName, lineNumber));
                }
            }
        }
        catch (IOException e)
        {
            throw new ParsingException("Config file " + fileName + " not read: " + e.getMessage());
        }
        return file;
    }

    /** One instruction line: COMMAND[(KEY=VALUE, ...)] = value */
    private static ConfigInstruction parseInstruction(String text, String fileName, int lineNumber)
        throws ParsingException
    {
        int pos = 0;
        while (pos < text.length() && text.charAt(pos) != '(' && text.charAt(pos) != '=')
        {
            pos++;
        }
        String command = text.substring(0, pos).trim().toUpperCase();
        if (command.length() == 0 || command.indexOf(' ') >= 0 || command.indexOf('\t') >= 0)
        {
            throw error(fileName, lineNumber, "bad command name: " + text);
        }

        Vector qualifiers = new Vector();
        if (pos < text.length() && text.charAt(pos) == '(')
        {
            int depth = 0;
            int start = pos + 1;
            pos++;
            for (;; pos++)
            {
                if (pos >= text.length())
                {
                    throw error(fileName, lineNumber, "missing ')': " + text);
                }
                char c = text.charAt(pos);
                if (c == '(')
                {
                    depth++;
                }
                else if (c == ')' && depth > 0)
                {
                    depth--;
                }
                else if ((c == ',' && depth == 0) || c == ')')
                {
                    qualifiers.addElement(parseQualifier(text.substring(start, pos), fileName, lineNumber));
                    start = pos + 1;
                    if (c == ')')
                    {
                        pos++;
                        break;
                    }
                }
            }
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            {
                pos++;
            }
        }
        if (pos >= text.length() || text.charAt(pos) != '=')
        {
            throw error(fileName, lineNumber, "missing '=' before the value: " + text);
        }
        KeyValuePair[] pairs = new KeyValuePair[qualifiers.size()];
        qualifiers.copyInto(pairs);
        return new ConfigInstruction(command, pairs, text.substring(pos + 1).trim());
    }

    /** KEY=VALUE */
    private static KeyValuePair parseQualifier(String text, String fileName, int lineNumber)
        throws ParsingException
    {
        int eq = text.indexOf('=');
        if (eq <= 0 || text.substring(0, eq).trim().length() == 0)
        {
            throw error(fileName, lineNumber, "qualifier is not KEY=VALUE: " + text.trim());
        }
        return new KeyValuePair(text.substring(0, eq).trim().toUpperCase(), text.substring(eq + 1).trim());
    }

    private static ParsingException error(String fileName, int lineNumber, String message)
    {
        return new ParsingException(fileName + ", line " + lineNumber + ": " + message);
    }
}
