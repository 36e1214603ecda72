package com.calvavex.pdd.bt.models.dimatranslator;

import com.calvavex.pdd.bt.network.NWAttribInfo;
import com.calvavex.pdd.bt.network.NWRequest;
import com.calvavex.pdd.bt.network.NWValueInfo;
import com.calvavex.pdd.util.datarep.DRResilienceMode;
import com.calvavex.pdd.util.regexp.REStringEx;

import java.lang.reflect.Method;

/**
 * Builds DTPortResState icon codes from the resilience MIB rows: 1 to 4 for main ports and 101 to
 * 104 for standby ports.
 */
public class DTPortResState implements DRResilienceMode {


	static String RES_MAIN_STATE = "resMainState" ;
	static String RES_PAIR_STATE = "resPairState" ;
	static String RES_STANDBY_STATE = "resStandbyState" ;
	static String RES_STANDBY_SLOT = "resStandbySlot" ;
	static String RES_STANDBY_PORT = "resStandbyPort" ;

	static String RES_STATE_FAILED = "failed" ;
	static String RES_STATE_OK = "ok" ;
	static String RES_STATE_ACTIVE = "ok-and-active" ;

	static String RES_PAIR_INVALID = "invalid" ;
	static String RES_PAIR_OK = "operational" ;
	
	/**
	 * Matches the last two dot-separated fields of an index, taken as unit.port; for example
	 * "7.2.3" gives "2.3".
	 */
	static String RE_UnitPort = "[^.]*\\.[^.]*$" ;
	static String DOT = "." ;
	static String DIMA_NAME = "DTPortResState" ;


	public DTPortResState()	{
	}

	public void translateToMIB(NWRequest request, Method method, Object plugin)	{
		if (request.getMode() == 1)	{
			// mark the existing values as unchanged
			int currentScope = 0 ; String lastIndex = "" ;
			NWAttribInfo ai = new NWAttribInfo() ;
			String attrName = "" ; NWValueInfo vi = new NWValueInfo() ;
			while(request.nextAttribute(attrName,currentScope,ai)) {  // progress through list of attributes from last scope from last position
				attrName = ai.getName() ;
				currentScope = ai.getScope() ;
				if(attrName.equals(DIMA_NAME)) {
					lastIndex = "" ;
					while (request.nextValue(attrName,currentScope,lastIndex,vi))	{   // try to set the current  value to nochange
						lastIndex = vi.getIndex() ;
						request.setResult(attrName,currentScope,-2,lastIndex) ;
					}
				}
			}
			// add these attributes  by marking them as altered
			request.addAttribute(RES_MAIN_STATE, -1,"0",null,0) ;  // mark altered
			request.addAttribute(RES_STANDBY_SLOT, -1,"0",null,0) ;
			request.addAttribute(RES_STANDBY_PORT, -1,"0",null,0) ;
			request.addAttribute(RES_STANDBY_STATE, -1,"0",null,0) ;
			request.addAttribute(RES_PAIR_STATE, -1,"0",null,0) ; 
		}
	}

    public void translateFromMIB(NWRequest request, Method method, Object plugin)	{
		if (request.getMode() == 1) {

			String destPort = "" ;
			String destStandby =""  ;

			String mainPortID = "" ;
			String mainPortState = "" ;
			String standbyUnit = "" ;
			String standbyPort = "" ;
			String standbyPortState = "" ;
			String ifDescrIndex = "", ifDstDescrIndex = "" ;

			int prevScope = 0 , tabScope = 0 ;
			String prevIndex = "" ;
			NWAttribInfo ai = new NWAttribInfo() ;
			NWValueInfo vi = new NWValueInfo() ;
			boolean mainGood = false ;

			// first copy from previous DIMA variables to current DIMA variables
			String attrName = "" ;
			// Pass 1 carries over earlier values, copying only results of -2. Scope 0 values are
			// reset to "0"; other scopes keep their value and set mainGood, which later skips the
			// existence checks.
			while(request.nextAttribute(attrName,prevScope,ai)) { // progress through list of attributes from last scope from last position
				attrName = ai.getName() ;
				prevScope = ai.getScope() ;
				if(attrName.equals(DIMA_NAME)) {
					prevIndex = "" ;
					while (request.nextValue(attrName,prevScope,prevIndex,vi))	{
						prevIndex = vi.getIndex() ;
						String prevValue = vi.getValue() ;
						// only need to copy the good and the no change values as errored values cannot
						// be improved
						if (vi.getResult() == -2) {
							if (prevScope == 0)
								request.setValue(attrName,prevScope,prevIndex,String.valueOf(0),0) ;
							else {  // only copy other rules e.g. testing
								mainGood = true ;
								request.setValue(attrName,prevScope,prevIndex,prevValue,0) ;
							}
						}
					}
				}
			}
			// time to process this rule !!
			prevIndex = "" ;
			// Main-port code: ok-and-active gives 4, ok gives 3, anything else 2. A non-failed
			// state becomes 1 when the pair state is not operational.
			while (request.nextValue(RES_MAIN_STATE, tabScope, prevIndex, vi)) 	{  // find a portResState entry
				prevIndex = vi.getIndex() ;
				// Copied before the existence check and the pair lookup reuse vi.
				String state = vi.getValue() ;
				// Written only when mainGood is set or a DTPortResState entry already exists at
				// this index.
				if (mainGood || request.getValue(DIMA_NAME,tabScope,prevIndex,vi)) { // is there a main port state
					String iconState ;
					if (state.equals(RES_STATE_ACTIVE))
						iconState = String.valueOf(4) ;
					else
						if (state.equals(RES_STATE_OK))
							iconState = String.valueOf(3) ;
						else
							iconState = String.valueOf(2) ;
					if (!iconState.equals(String.valueOf(2))) { // not failed
						// check whether the state pairing is OK
						request.getValue(RES_PAIR_STATE,tabScope,prevIndex,vi) ;
						if (!vi.getValue().equals(RES_PAIR_OK)) {  // then pair is invalid
							// substitute alarm state for state
							iconState = String.valueOf(1);
						}
					}
					// write state to main port entry	
					request.addAttribute(DIMA_NAME,0,prevIndex,iconState,0) ;	
				}
			}

			// second pass for standby port state
			prevIndex = "" ;
			// Pass 2 handles standby rows. Slot and port form a unit.port key; for example slot
			// "2" and port "5" give "2.5".
			while(request.nextValue(RES_STANDBY_STATE,tabScope,prevIndex,vi)) {
				prevIndex = vi.getIndex() ;
				String state = vi.getValue() ; // extract the main port from the standby Port entry
				request.getValue(RES_STANDBY_SLOT,tabScope,prevIndex,vi) ;	
				destStandby = vi.getValue() ;
				request.getValue(RES_STANDBY_PORT,tabScope,prevIndex,vi) ;
				standbyPort = destStandby + DOT + vi.getValue() ;

				// Swaps the trailing unit.port of the row index for the standby key; for example
				// "1.3.4" becomes "1.2.5".
				ifDescrIndex = new REStringEx(prevIndex).substitute(RE_UnitPort, standbyPort) ;
				// does entry exist in DIMA_NAME ?
				boolean good = false ;
				if (mainGood || request.getValue(DIMA_NAME,tabScope,ifDescrIndex,vi)){
					good = true ;
				}
				else {
					// find the corresponding ifIndex for this port (i.e unit.port)
					boolean finished = false ;
					String tempIndex = "" ;
					// Scans the DTPortResState indexes for one whose unit.port equals the standby
					// key. The scan stops on a match or at the end of the list.
					do {
						if (request.nextValue(DIMA_NAME,tabScope,tempIndex,vi)) {
							tempIndex = vi.getIndex() ;
							REStringEx re = new REStringEx(tempIndex)	;
							String ifUnitPort = re.substring(RE_UnitPort); // extract unit.port
	                        if (ifUnitPort.equals(standbyPort)) {
	                            good = true;
	                            finished = true ;
	                        }
	                        ifDstDescrIndex = tempIndex; // remember this index
						}
						else finished = true ;
					}	while (!finished) ;
					// On a match this holds the matching index; without one, good stays false and
					// nothing is written.
					ifDescrIndex = ifDstDescrIndex ; // and corresponding port ifDescr index
				}
					
				if (good) 	{
					String iconState ;
					// Standby codes mirror the main-port codes offset by 100, with 101 for a
					// non-operational pair.
					if (state.equals(RES_STATE_ACTIVE))
						iconState = String.valueOf(104) ;
					else
						if (state.equals(RES_STATE_OK))
							iconState = String.valueOf(103);
						else
							iconState = String.valueOf(102) ;

					if (!iconState.equals(String.valueOf(102))) { // not failed
						// check whether the state pairing is OK
						request.getValue(RES_PAIR_STATE,tabScope,prevIndex,vi) ;
						if (!vi.getValue().equals(RES_PAIR_OK)) {
							// then pair state is invalid; change state to alarm state
							iconState = String.valueOf(101) ;
						}	
					}
					request.addAttribute(DIMA_NAME,0,ifDescrIndex,iconState,0) ;	
				}
			}			
		}	
    }
}
