package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.sd.debug.DebugConstantsIfc;
import com.calvavex.pdd.sd.device.server.config.commands.AddMonitorCommand;
import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.sd.device.server.config.commands.GosubCommand;
import com.calvavex.pdd.sd.device.server.config.commands.SetCommand;
import com.calvavex.pdd.sd.device.server.config.exception.MissingConfigFileException;
import com.calvavex.pdd.sd.device.server.config.exception.MissingGroupException;
import com.calvavex.pdd.sd.health.middleware.HealthSourceStateIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Compiles the MAIN group of a port config file into a ConfigObject. Only the set, monitor and
 * gosub commands registered below are used.
 */
public final class AbstractPortCompiler implements ConfigConstants, DebugConstantsIfc, HealthSourceStateIfc
{
    private static Hashtable m_hCommands;

    static
    {
        // These null-argument instances are prototypes handed to the parser as the table of known
        // commands; each parsed instruction gets its own instance through newInstance.
        ConfigCommandIfc[] commands =
        {
            new SetCommand(null, null),
            new AddMonitorCommand(null, null),
            new GosubCommand(null, null)
        };
        
        // The table is keyed by getName(), so a second command with the same name would replace
        // the first.
        m_hCommands = new Hashtable(6);
             
        for (int n = 0; n < commands.length; n++)
            m_hCommands.put(commands[n].getName(), commands[n]);
    }

    //------------------------------------------------------------------------
    public static void customize(
        CompilerPluginIfc plugin,
        ConfigObject parent,
        Vector comFileCommands,
        ConfigFileIfc comFile,
        TaskResult res)
    {
        //first open any gosubs.
        //expand original commands if necessary.
        comFileCommands = openGosubs(comFileCommands, parent, comFile, res);
        // Stripping and monitor compilation run only if every gosub opened. The property loop
        // still runs after a failure, but it breaks after its first PROPERTY command because res
        // is already unsuccessful.
        if (res.isSuccessful())
        {
            //gosub commands may have caused some duplicate monitors to be added.
            //so call stripDuplicates().
            comFileCommands = ConfigCompiler.stripDuplicates(comFileCommands);
            ConfigCompiler.compileMonitorCommands(plugin, comFileCommands, parent, comFile, res);
        }
        
        //re-use this table for the results of the processed commands.
        Vector commands = new Vector();
        
        ConfigCommandIfc command = null;  
    
        Enumeration enm = comFileCommands.elements();
        while (enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            
            // Only PROPERTY commands are applied here, and all other types are skipped.
            if (command.getType() != ConfigConstants.PROPERTY)
                continue;
                
            //process it now.
            //and fill the commands vector with its result.
            command.modifyStructure(parent, comFile, res, commands);            
            // Processing stops at the first failure, so later property commands are not applied.
            if (!res.isSuccessful())
                break;
        }
    }
    //------------------------------------------------------------------------
    public static ConfigObject compile(
        CompilerPluginIfc plugin, TaskResult res)
    {
        // Returns the compiled object, or null with failure ID 1 when res is unsuccessful at the
        // end. This includes a res that had already failed on entry.
        ConfigObject parent = null;
        ConfigFileIfc comFile = plugin.getConfigFile();
        
        if (comFile == null)
        {
            res.addException(new MissingConfigFileException(""));
        }
        else
        {
            //now lets grab the main group.
            ConfigGroupIfc group = comFile.getGroup("MAIN");
            //is it OK?
            if (group == null)
            {
                res.addException(new MissingGroupException("MAIN"));
            }
            else
            {
                //now lets obtain all the commands in it.
                //obtain the commands from the group.
                Vector objCommands = parseCommands(group, res);
                //if all the commands are found, then create
                //the new instance of config object.
                if (res.isSuccessful())
                {
                    //Ok all commands were compiled successfully.
                    //now lets create the object.
                    parent = plugin.createConfigObject();
                    // The parent and ID are taken from the plugin, not from the file, before
                    // customizing.
                    parent.setParent(plugin.getParent());
                    //change the id to what has been picked up 
                    //from the plugin.
                    parent.setID(plugin.getID());
                    //now lets customize it.
                    customize(plugin, parent, objCommands, comFile, res);
                }
            }
        }
        
        //analyse the results of the operation.
        //if something has failed, void the result,
        //and set the appropriate failure ID.
        
        if (!res.isSuccessful())
        {
            // The partly built object is dropped, so callers never receive one from a failed
            // compile.
            parent = null;
            res.setFailureID(FAILURE_COMPILE_ERROR);
        }
        
        return parent;
    }
    //------------------------------------------------------------------------
    private static Vector openGosubs(Vector commands, 
        ConfigObject parent, ConfigFileIfc comFile, TaskResult res)
    {
        // Builds a new vector in which each GosubCommand is replaced, at its position, by its
        // expanded contents; other commands keep their order.
        Vector result = new Vector();
        
        int count = commands.size();
        ConfigCommandIfc command = null;
        
        //scan through all the commands, and if there is a gosub
        //command, then replace it with its contents.
        for (int m = 0; m < count; m++)
        {
            command = (ConfigCommandIfc)commands.elementAt(m);
            //if this is a gosub command, then open it and add it.
            if (command instanceof GosubCommand)
            {
                Vector opened1 = new Vector();
                // Once res has failed, later gosubs are still called but their contents are
                // dropped, while plain commands are still copied.
                command.modifyStructure(parent, comFile, res, opened1);
                //if the gosub was opened successfully.
                if (res.isSuccessful())
                {
                    //only go ahead if there is something to add.
                    if (opened1.size() != 0)
                    {
                        //expand original commands if necessary.
                        //we may find further gosub commands within the gosub commands.
                        opened1 = openGosubs(opened1, parent, comFile, res);
                        // The contents are added only after any gosubs nested inside them have
                        // been opened by the recursive call.
                        Enumeration enm = opened1.elements();
                        while (enm.hasMoreElements())
                            result.addElement(enm.nextElement());
                    }
                }
            }
            else
            {
                result.addElement(command);
            }
        }
        
        return result;
    }
    //------------------------------------------------------------------------
    private static void timestamp(String text)
    {
        System.out.println(""+System.currentTimeMillis()+" : "+text);
    }
    //------------------------------------------------------------------------
    public static  Vector parseCommands(ConfigGroupIfc group, 
        TaskResult res)
    {
        // Instructions are resolved against the command table built in the static block.
        return ConfigCompiler.parseCommands(group, m_hCommands, res);
    }
    //------------------------------------------------------------------------
    public static Hashtable getCommands()
    {
        // This is the shared table, not a copy.
        return m_hCommands;
    }
    //------------------------------------------------------------------------
}
