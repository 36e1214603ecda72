package com.calvavex.pdd.bt.models.dimatranslator;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.lang.reflect.Method;

/**
 * Derives the IfIndexToUnitPort and UnitPortToIfIndex mappings from the ifDescr text of each
 * interface.
 */
public class DTIfDescr 
{
	static String IF_INDEX_TO_UNIT_PORT = "IfIndexToUnitPort" ;
	static String UNIT_PORT_TO_IF_INDEX = "UnitPortToIfIndex" ;
	static String IF_DESCR = "ifDescr" ;
	
	// following Regular expressions are predefined for use
	static String RE_PORT = "port [0-9]*" ;
	static String RE_UNIT = "unit [0-9]*" ;
	static String RE_INDEX = "[0-9]*$" ;
	
	public void translateToMIB(NWRequest request, Method method, Object plugin)
	{	
		if (request.getMode() == 1)
		{
			// mark the values of the two derived attributes as unchanged
			
			int currentScope = 0 ; String lastIndex = "" ;
			NWAttribInfo ai = new NWAttribInfo() ;
			String attrName = "" ;
				
			// nextAttribute resumes after attrName and currentScope, so both are advanced from ai
			// on each pass; starting with an empty name and scope 0 visits every attribute.
			while(request.nextAttribute(attrName,currentScope,ai))
			{
    			// Reset for each attribute so its value walk starts at the first index.
    			lastIndex = "" ;
				NWValueInfo vi = new NWValueInfo() ;
				attrName = ai.getName() ;
				currentScope = ai.getScope() ;
				if(attrName.equals(IF_INDEX_TO_UNIT_PORT) || attrName.equals(UNIT_PORT_TO_IF_INDEX))
				{
        			while (request.nextValue(attrName,currentScope,lastIndex,vi))
					{   // try to set the current value
						lastIndex = vi.getIndex() ;
						// Result -2 is the code that DTPortResState reads back as no change.
						request.setResult(attrName,currentScope,-2,lastIndex) ;
					}	
				}
			}
			// request ifDescr in any case
			request.addAttribute(IF_DESCR, -1,"0",null,0);  
		} 
	}

    

    public void translateFromMIB(NWRequest request, Method method, Object plugin)
	{
    	boolean hasIfIndexToUnitPort = false  ;
		boolean hasUnitPortToIfIndex = false ;
    	NWValueInfo vi = new NWValueInfo() ;
    	NWAttribInfo sai = new NWAttribInfo() ;
    	String attrName = "0" ; String lastIndex = "" ;
		
		if (request.getMode() == 1)
		{
			// The scope -1 probe decides whether each mapping gets new entries or only has
			// existing entries overwritten.
			if (request.getValue(IF_INDEX_TO_UNIT_PORT, -1, attrName, vi)) // does understand IndexToUnitPort?
				hasIfIndexToUnitPort = true ;
			if (request.getValue(UNIT_PORT_TO_IF_INDEX, -1, "0", vi)) // does understand UnitPortToIndex?
				hasUnitPortToIfIndex = true ;
			lastIndex = "" ;
			while (request.nextValue(IF_DESCR,0,lastIndex,vi))
			{
				String unitPort ;
				String descr = vi.getValue();
				lastIndex = vi.getIndex() ;
				// Lower-cased so the lowercase patterns also match text such as "Unit 2 Port 14".
				descr = descr.toLowerCase() ;
				// extract port and unit fields from description using RegExp
				REStringEx str = new REStringEx(descr) ; 
				// For "unit 2 port 14" these pick "port 14" and "unit 2", and the trailing digits
				// then give unitPort "2.14".
				String port = str.substring(RE_PORT) ;
				String unit = str.substring(RE_UNIT) ;
				String index = "" ;
				if (port != null)
				{   // first look for occurrence of port identifier
					str = new REStringEx(port);
					port = str.substring(RE_INDEX);	
				}
				if (unit != null)
				{   // default unit is identified by null
					str = new REStringEx(unit);
					unit = str.substring(RE_INDEX) ;
				}	
				else 
					unit = "1" ;  // while default unit is initialised to 1
				if (port == null)
					continue ;  // no port field, so no unit.port mapping for this interface
				// unit.port convention used in dima.
				unitPort = unit + "." + port ;	 // if MIB contains IfIndexToUnitport
				// With a missing unit field, the unit defaults to "1", so "port 14" alone maps to
				// "1.14".
				if (hasIfIndexToUnitPort)
					request.addAttribute(IF_INDEX_TO_UNIT_PORT,0,lastIndex,unitPort,0) ;
				else // try to modify the existing object
					if (request.getValue(IF_INDEX_TO_UNIT_PORT,0,lastIndex,vi))	 
						request.setValue(IF_INDEX_TO_UNIT_PORT,0,lastIndex,unitPort,0) ;
				// if MIB contains UnitPortToIf index
				if (hasUnitPortToIfIndex)
					request.addAttribute(UNIT_PORT_TO_IF_INDEX,0,unitPort,lastIndex,0) ;	
				else // try to modify existing value	
					if (request.getValue(UNIT_PORT_TO_IF_INDEX,0,unitPort,vi))
						request.setValue(UNIT_PORT_TO_IF_INDEX,0,unitPort,lastIndex,0) ;
			}
		}
	} 
}
