/*
 * Static helpers that turn a config group's instructions into command instances and then apply
 * them. parseCommands matches each instruction against a table of template commands and creates a
 * fresh instance for each one. The other helpers filter that list, attach commands to a
 * ConfigObject, run monitor commands against monitor config files, and apply a ConfigObject's
 * commands to a health object. addMonitors builds one monitor per linked MONITOR object and
 * installs them on the monitored object. Errors are collected in the shared TaskResult; some loops
 * stop once it reports failure, while others carry on.
 */
package com.calvavex.pdd.sd.device.server.config;

import com.calvavex.pdd.exception.TaskResult;
import com.calvavex.pdd.resource.PropertyManager;
import com.calvavex.pdd.sd.device.server.config.commands.AddMonitorCommand;
import com.calvavex.pdd.sd.device.server.config.commands.ConfigCommandIfc;
import com.calvavex.pdd.sd.device.server.config.commands.SetCommand;
import com.calvavex.pdd.sd.device.server.config.exception.BadSyntaxException;
import com.calvavex.pdd.sd.device.server.config.exception.CommandClashException;
import com.calvavex.pdd.sd.device.server.config.exception.MissingConfigFileException;
import com.calvavex.pdd.sd.device.server.config.exception.UnknownCommandException;
import com.calvavex.pdd.sd.device.server.core.HealthElement;
import com.calvavex.pdd.sd.device.server.objects.MonitoredObjectIfc;
import com.calvavex.pdd.sd.health.server.monitors.MonitorIfc;
import com.calvavex.pdd.sd.health.server.objects.HealthObjectIfc;
import com.calvavex.pdd.util.parse.ConfigFileIfc;
import com.calvavex.pdd.util.parse.ConfigGroupIfc;
import com.calvavex.pdd.util.parse.ConfigInstruction;
import com.calvavex.pdd.util.parse.KeyValuePair;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ConfigCompiler implements ConfigConstants
{
    //------------------------------------------------------------------------
    public static ConfigObject createFakeConfigObject(MonitoredObjectIfc elem)
    {
        // Builds a DEVICE object named FAKE that holds a set command for each property of elem,
        // with the property name as its Name qualifier and the property value as its value; for
        // example, property speed=10 becomes a set command with Name=speed and value 10.
        ConfigObject result = new ConfigObject(ConfigConstants.DEVICE, "FAKE");
        
        //turn every property of the object into a @set command.
        Enumeration names = elem.getProperties();
        
        while (names.hasMoreElements())
        {
            String name = (String)names.nextElement();
            String value = elem.getProperty(name);
            KeyValuePair[] command = new KeyValuePair[] {new KeyValuePair("Name", name)};
            result.addCommand(new SetCommand(command, value));
        }
        return result;
    }
    //------------------------------------------------------------------------
    public static void compileMonitorCommands(CompilerPluginIfc plugin,
        Vector commands, ConfigObject parent, 
        ConfigFileIfc file, TaskResult res)
    {
        ConfigCommandIfc command = null;  
        String fileName = null;
        ConfigFileIfc monFile = null;
    
        //the following loop will process the @monitor commands.
        Enumeration enm = commands.elements();
        // Checks res before each command, so processing halts once any step has recorded a
        // failure.
        while (res.isSuccessful() && enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            
            if (!(command instanceof AddMonitorCommand))
            {
                continue;
            }
            
            //This is a @monitor command, process it.
            fileName = command.getQualifier(0).getValue();
            // The monitor file is named by the command's first qualifier and resolved by the
            // plugin; null means it is missing.
            monFile = plugin.getMonitorConfigFile(fileName);                
            if (monFile == null)
            {
                res.addException(new MissingConfigFileException(fileName));
                continue;
            }                
            else
            {
                // Runs against the monitor file, not the file holding the command, and has no
                // output vector to collect into.
                command.modifyStructure(parent, monFile, res, null);
            }
        }
    }
    //------------------------------------------------------------------------
    public static void addEndStationMonitors(int ifType, 
        HealthElement monitoredElement,
        ConfigObject parent, MonitoredObjectIfc monObj,
        String localDeviceID, TaskResult res)
    {   
        // Forwards unchanged, so end stations take the same type dispatch in addMonitors as other
        // objects.
        addMonitors(ifType, monitoredElement, parent, monObj, localDeviceID, res);
    }
    //------------------------------------------------------------------------
    public static ConfigObject createConfigObject(
        int type,
        ConfigGroupIfc objGroup, Hashtable commands, TaskResult res)
    {
        // Starts with the placeholder name No Name; only the commands from objGroup are added.
        ConfigObject result = new ConfigObject(type, "No Name");
        modifyConfigObject(result, objGroup, commands, res);
        return result;
    }
    //------------------------------------------------------------------------
    public static void modifyConfigObject(ConfigObject result,
        ConfigGroupIfc objGroup, Hashtable commands, TaskResult res)
    {
        // Instructions that fail to parse are recorded in res and left out, but the remaining
        // commands are still added.
        Vector objCommandList = parseCommands(objGroup, commands, res);
        Enumeration enm = objCommandList.elements();
        ConfigCommandIfc command = null;
        while (enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            // Structural commands are only printed and dropped here; all other commands are added
            // to result in parsed order.
            if (command.getType() == ConfigConstants.STRUCTURAL)
            {
                System.out.println("Structural command "+command);
                continue;
            }
            
            result.addCommand(command);
        }
    }
    //------------------------------------------------------------------------
    public static ConfigCommandIfc findCommand(ConfigInstruction instruction,
        Hashtable commands)
        {
            // The table is keyed by command name, so an instruction whose name is not registered
            // yields null.
            ConfigCommandIfc result = null;
            
            //now lets get the command.
            //first extract from file the command name.
            Object obj = commands.get(instruction.getCommand());
            
            if (obj != null)
            {
                result = (ConfigCommandIfc)obj;
            }
            
            return result;
        }
    //------------------------------------------------------------------------
    public static Vector parseCommands(ConfigGroupIfc group,
        Hashtable availableCommands,
        TaskResult res)
    {
        // Table entries act as templates: each valid instruction yields a new instance built from
        // its own qualifiers and value, so the templates themselves are never added.
        Vector result = new Vector();
        
        //enumerate through the commands in the instructions of the group.
        //find the commands.
        Enumeration enm = group.getInstructions();
        //the current command being processed.
        ConfigInstruction instruction = null;
        //the matching command object.
        ConfigCommandIfc command = null;
        
        while (enm.hasMoreElements())
        {
            instruction = (ConfigInstruction)enm.nextElement();
            // ConfigTools.findCommand, not the findCommand above, chooses the template.
            command = ConfigTools.findCommand(instruction, availableCommands);
    
            // A missing or badly formed instruction adds its own exception and parsing continues,
            // so one pass reports every faulty instruction and the result holds only the valid
            // ones, in file order.
            if (command == null)
            {
                //report error, cannot find command.
                res.addException(new UnknownCommandException(instruction));
            }
            else
            {
                //check if the syntax is OK.
                if (!command.checkSyntax(instruction.getQualifiers(), instruction.getValue()))
                {
                    //report error.
                    res.addException(new BadSyntaxException(instruction));
                }
                else
                {
                    //now create the new instance of the command.
                    result.addElement(command.newInstance(instruction.getQualifiers(), instruction.getValue()));
                }
            }
        }
    
        return result;
    }
    //---------------------------------------------------------------------------
    public static Vector stripDuplicates(Vector cmds)
    {
        //create a table with the command unique name as key.
        Hashtable hVals = new Hashtable(10);
        int size = cmds.size();
        ConfigCommandIfc command = null;
        for (int n = 0; n < size; n++)
        {
            command = (ConfigCommandIfc)cmds.elementAt(n);
            // put replaces an earlier command that has the same unique name, so the last one wins:
            // for a1, b, a2, where a1 and a2 share a name, only b and a2 remain.
            hVals.put(command.getUniqueName(), command);
        }

        Vector result = new Vector();
        // Hashtable enumeration order is unrelated to insertion order, so the result does not keep
        // the original command order.
        Enumeration lastNames = hVals.elements();

        while (lastNames.hasMoreElements())
            result.addElement(lastNames.nextElement());
            
        return result;            
    }
    //------------------------------------------------------------------------
    public static Vector getStructuralCommands(Vector commands)
    {
        Vector result = new Vector();
        Enumeration enm = commands.elements();
        ConfigCommandIfc command = null;
        
        while (enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            // Keeps only structural commands, in their original order.
            if (command.getType() != ConfigConstants.STRUCTURAL)
                continue;
                
            result.addElement(command);
        }            
        
        return result;
    }
    //------------------------------------------------------------------------
    public static void compileDeviceMonitorCommands(int ifType,
        Vector commands, ConfigObject parent, HealthElement elem,
        ConfigFileIfc comFile, TaskResult res)
    {
        ConfigCommandIfc command = null;  
        String fileName = null;
        ConfigFileIfc monFile = null;
    
        //the following loop will process the @monitor commands.
        Enumeration enm = commands.elements();
        while (res.isSuccessful() && enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            
            if (!(command instanceof AddMonitorCommand))
            {
                continue;
            }
            
            //This is a @monitor command, process it.
            fileName = command.getQualifier(0).getValue();
            // Same as compileMonitorCommands, except that the health element resolves the monitor
            // file for the given interface type.
            monFile = elem.getMonitorConfigFile(ifType, fileName);
            if (monFile == null)
            {
                res.addException(new MissingConfigFileException(fileName));
                continue;
            }                
            else
            {
                command.modifyStructure(parent, monFile, res, null);
            }
        }
    }
    //------------------------------------------------------------------------
    public static void applyCommands(ConfigObject parent, HealthObjectIfc obj, TaskResult res)
    {
        ConfigCommandIfc command = null;
        
        Enumeration enm = parent.getCommands();
        
        // Applies the parent's commands in the order getCommands gives them, stopping before the
        // next one once res reports failure.
        while (res.isSuccessful() && enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            command.applyToHealthObject(obj, res, null);
        }
    }
    //------------------------------------------------------------------------
    public static void addCustomizing(ConfigGroupIfc group,
        ConfigObject destObject, Hashtable commands, TaskResult res)
    {
        Vector objCommandList = parseCommands(group, commands, res);
        Enumeration enm = objCommandList.elements();
        ConfigCommandIfc command = null;
        while (enm.hasMoreElements())
        {
            command = (ConfigCommandIfc)enm.nextElement();
            // A command that matches one already on destObject is reported along with the existing
            // command and is not added, so the existing one is kept.
            if (destObject.findCommand(command) != null)
            {
                res.addException(new CommandClashException(
                    group,
                    destObject,
                    command, 
                    destObject.findCommand(command)));
                continue;
            }
            else
            {
                destObject.addCommand(command);
            }            
        }        
    }
    //------------------------------------------------------------------------
    public static void addMonitors(int ifType,
        HealthElement monElem,
        ConfigObject confObj,
        MonitoredObjectIfc monObj,
        TaskResult res)
    {
        // Passes a null local device ID to the full version.
        addMonitors(ifType, monElem, confObj, monObj, null, res);
    }
    //------------------------------------------------------------------------
    //build a monitor for each linked MONITOR object and set them on monObj.
    public static void addMonitors(int ifType,
        HealthElement monElem,
        ConfigObject confObj,
        MonitoredObjectIfc monObj,
        String localDeviceID,
        TaskResult res)
    {
        MonitorIfc monitor = null;
        
        ConfigObject l2Obj = null;
        Vector l2Objs = new Vector();
        
        // Each link key names a linked config object; only linked objects of MONITOR type produce
        // monitors.
        Enumeration keyEnum = confObj.getLinks().keys();
        
        while (keyEnum.hasMoreElements())
        {
            l2Obj = confObj.getConfigObject((String)keyEnum.nextElement());
            
            //if this is a MONITOR then create a new instance
            if (l2Obj.getObjectType() == MONITOR)
            {
                monitor = null;
                // The kind of monitor depends on confObj's type: PORT, LINK, TRUNK and END_STATION
                // each have their own constructor, and any other type gets a device monitor. Only
                // the port variant receives confObj's config name and name; only the link, trunk
                // and end-station variants receive localDeviceID.
                if (confObj.getObjectType() == PORT)
                {
                    monitor = MonitorCompiler.constructPortMonitor(
                        ifType,                        
                        monElem,
                        confObj.getConfigName(), 
                        confObj.getName(),
                        l2Obj, monObj, res);
                }
                else if (confObj.getObjectType() == LINK)
                {
                    monitor = MonitorCompiler.constructLinkMonitor(
                        monElem,
                        l2Obj,
                        localDeviceID,
                        ifType,
                        monObj,
                        res);
                }
                else if (confObj.getObjectType() == TRUNK)
                {
                    monitor = MonitorCompiler.constructTrunkMonitor(
                        monElem,
                        l2Obj,
                        localDeviceID,
                        ifType,
                        monObj,
                        res);
                }
                else if (confObj.getObjectType() == END_STATION)
                {
                    monitor = MonitorCompiler.constructEndStationMonitor(
                        ifType,                        
                        monElem, 
                        l2Obj, 
                        localDeviceID,
                        monObj,
                        res);
                }
                else
                {
                    monitor = MonitorCompiler.constructDeviceMonitor(
                        ifType,                        
                        monElem, 
                        l2Obj,
                        monObj,
                        res);
                }
                
                l2Objs.addElement(monitor);
            }
        }
        
        // Copies into an array by counting down, which keeps each monitor at its vector index;
        // with no MONITOR links, an empty array is set.
        MonitorIfc[] mons = new MonitorIfc[l2Objs.size()];
        int index = l2Objs.size();
        while (--index >= 0)
            mons[index] = (MonitorIfc)l2Objs.elementAt(index);
        
        //now set the monitors.
        monObj.setMonitors(mons);
    }
    //------------------------------------------------------------------------
    public static String getTypeName(int ifTypeID)
    {
        // The type number's decimal text is both the property key and the fallback name: 6 with no
        // entry stays 6, while an entry of a-b becomes a_b once dashes are replaced.
        String ifType = ifTypeID+"";
        String typeName = ifType;
        typeName = PropertyManager.getProperty(PROPFILE_IFTYPES, ifType);
        
        if (typeName == null)
            typeName = ifType;
        typeName = typeName.replace('-', '_');
        return typeName;
    }
}
