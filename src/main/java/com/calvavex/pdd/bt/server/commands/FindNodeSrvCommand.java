package com.calvavex.pdd.bt.server.commands;

import com.calvavex.pdd.bt.database.DBDatabaseAccessInterface;
import com.calvavex.pdd.bt.server.core.ServerCmdResult;
import com.calvavex.pdd.bt.server.core.ServerCommand;
import com.calvavex.pdd.bt.server.core.ServerEventHandler;
import com.calvavex.pdd.bt.server.core.ServerException;
import com.calvavex.pdd.util.compfactory.CFComponentFactory;
import com.calvavex.pdd.util.datarep.DRIpAddressInfo;
import com.calvavex.pdd.util.datarep.DRMacAddressInfo;
import com.calvavex.pdd.util.datarep.DRMgmtInfo;
import com.calvavex.pdd.util.datarep.DRNodeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypeInfo;
import com.calvavex.pdd.util.devicetypes.DTDeviceTypesInterface;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.StringSubstitution;
import org.apache.oro.text.regex.Util;

import java.util.Vector;

/**
 * This does an incremental search on criteria passed in through
 * findMatchingNodes.  For every node found matching the passed in
 * criteria, a callback is done with a FindNodeEvent object.
 *
 */
public class FindNodeSrvCommand
    extends
	ServerCommand
    implements
	FindNodeInterface {

    /**
     * The callback object used to communicate the status of the search
     * to the caller.
     */
    ServerEventHandler m_cbObj;
    /**
     * The name fragment to look for.
     */
    String m_name;
    /**
     * The IP address fragment to look for
     */
    String m_ip;
    /**
     * The MAC address fragment to look for
     */
    String m_mac;
    /**
     * Flag that indicates if the search should be case sensitive or not.
     */
    boolean m_matchCase;
    /**
     * Flag used to terminate a search in progress.
     */
    boolean m_stop=false;

    /**
     * Sets up the parameters for the search.  The actual search is done
     * in runCommand.
     *
     *@param name   The fragment of the node's name to search for.  "*" is
     *              used to mean match anything.
     *@param ip     The fragment of a node's IP address to search for.
     *              DOT notation might need to be used within the fragment.
     *              All wildcard input is accepted.
     *@param mac    The fragment of a node's MAC address to search for.
     *@param matchCase If true the comparisons will be case-sensitive.
     *@param cbObj  The callback object that is used to communicate the
     *              result of the search back to the caller.  Information
     *              for each node found is passed back via a different
     *              call on this object.
     *
     * @return
     *	   Always returns a <code>success</code> ServerCmdResult.  To
     *	   find out whether a search matched anything or not the caller
     *	   will receive events throw the callback event handler object.
     *	   First, if a matching node is found a callback is done with
     *	   a FindNodeEvent object, and then a final callback is done with
     *	   a FindNodeEvent and an "end search" value for the node.
     */
    public ServerCmdResult findMatchingNodes(
			String	name,
			String	ip,
			String	mac,
			boolean matchCase,
			ServerEventHandler	cbObj
    ) throws ServerException {

	// runCommand reads these fields rather than arguments, so they must all be set before
	// execute() is called.
	this.m_cbObj=cbObj;
	this.m_stop=false;
	this.m_name=name;
	this.m_ip=ip;
	this.m_mac=mac;
	this.m_matchCase=matchCase;

	execute();

	// The result is always 0 whether or not anything matched; matches and the end of the search
	// arrive only as FindNodeEvents through cbObj.
	return (new ServerCmdResult(0,null));
    }

    /**
     * Turns the wildcard fragments into Perl5 expressions, sends one FindNodeEvent per node
     * matching all three, then one end-of-search event.
     */
    public void runCommand() {
	/*
	 * Parameterize some of the componenets we use.
	 */
	CFComponentFactory cf=CFComponentFactory.getComponentFactory();
	DBDatabaseAccessInterface	dbif=(DBDatabaseAccessInterface)
	    cf.getComponent("com.calvavex.pdd.bt.database.DBDatabaseAccess",false);
	DTDeviceTypesInterface dtif=(DTDeviceTypesInterface)
	    cf.getComponent("com.calvavex.pdd.util.devicetypes.DTDeviceTypes",false);

	// vars used to match a node
	Pattern 		normal_pattern=null;	// compiled pattern
	PatternCompiler com=new Perl5Compiler();
	PatternMatcher	pm=new Perl5Matcher();

	// canonicalize the input strings
	m_name=m_name.trim();	// empty name means match anything
	// The fragments must be non-null, since trim() on a null field throws NullPointerException.
	m_ip=m_ip.trim();
	m_mac=m_mac.trim();

	// see if we should match anything
	boolean matchAnyName=false,matchAnyIp=false,matchAnyMac=false;

	// An empty name becomes "*", which the later pass turns into ".*". Only the exact strings
	// "*.*.*.*" and "*-*-*-*-*-*" skip IP and MAC matching; any other all-wildcard form still goes
	// through the expression.
	if (m_name.equals("")) {

	    matchAnyName=true;
	    m_name="*";
	}
	if (m_ip.equals("*.*.*.*")) {

	    matchAnyIp=true;
	}
	if (m_mac.equals("*-*-*-*-*-*")) {

	    matchAnyMac=true;
	}

	/**** 1st character substitutions OK,now put in the reg. ex. stuff *****/

	/*
	 * Substitute in regular expressions for the patterns we are searching
	 * for.
	 *
	 * In some cases we take the input string and put in escape characters
	 * to cancel out expression values.  Then we substitute in the
	 * equivalent regular expression text ourselves later.
	 */

	// escape backslashes in the input strings
	String pattern2match,pattern2insert;
	// Backslashes are doubled first, so the escapes added by the later passes are not doubled
	// again. For example, "a\b" becomes "a\\b", which matches one literal backslash.
	pattern2match="\\\\"; // escaped "\"
	pattern2insert="\\\\"; // escaped "\"
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all dots into literals
	pattern2match="\\.";
	// Dots are escaped before '?' is turned into '.', so only the user's own dots become literal.
	// For example, "10.1.?" becomes "10\.1\..", where only the last dot matches any character.
	pattern2insert="\\.";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all parentheses into literals
	pattern2match="\\(";
	// Parentheses, brackets, ^, $, + and | are escaped so that only '?' and '*' act as wildcards.
	pattern2insert="\\(";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	pattern2match="\\)";
	pattern2insert="\\)";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all brackets into literals
	pattern2match="\\[";
	pattern2insert="\\[";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	pattern2match="\\]";
	pattern2insert="\\]";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all ^s into literals
	pattern2match="\\^";
	pattern2insert="\\^";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all $s into literals
	pattern2match="\\$";
	pattern2insert="\\$";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all +s into literals
	pattern2match="\\+";
	pattern2insert="\\+";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	// make all |s into literals
	pattern2match="\\|";
	pattern2insert="\\|";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	/*************** 2nd character substitutions ***********************/

	/*
	 * Place the actual substitutions for the regular expressions now.
	 */

	// ?'s
	m_name=m_name.replace('?','.');
	// Each '?' matches exactly one character.
	m_ip=m_ip.replace('?','.');
	m_mac=m_mac.replace('?','.');

	// *'s...these type characters must be replace last!!
	pattern2match="\\*";
	// This pass must run after the dot pass, because ".*" contains a dot that the dot pass would
	// otherwise make literal. For example, "sw*" becomes "sw.*".
	pattern2insert=".*";
	try{normal_pattern=com.compile(pattern2match);}
	    catch(MalformedPatternException e){}
	m_name=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_name,-1);
	m_ip=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_ip,-1);
	m_mac=Util.substitute(pm,normal_pattern,new StringSubstitution(pattern2insert),m_mac,-1);

	/******************** final cleanup *********************/

	m_mac=m_mac.toUpperCase();

	// make search case-insensitive unless specified by the user
	if (!m_matchCase)
	    m_name=m_name.toLowerCase();

	// compile the regular expressions so they can be applied faster
	Pattern namepatt=null;
	// The MAC pattern was upper-cased above and the name pattern lower-cased when matchCase is
	// false. The node values are folded the same way below, so both sides compare in one case.
	Pattern ippatt=null;
	Pattern macpatt=null;
	try{
	    namepatt=com.compile(m_name);
	    ippatt=com.compile(m_ip);
	    macpatt=com.compile(m_mac);
	}
	    catch(MalformedPatternException e){
		// A fragment that does not compile matches no node; the end event is still sent.
		try {m_cbObj.handleServerEvent(new FindNodeEvent(new ServerCmdResult(0)));} catch (Exception ex) {}
		return;
	    }

	/*
	 * This is part of the database access interface.
	 */
	Vector all_node_infos=dbif.getAllNodeInfos();

	/*
	 * Go through the list of nodes and match up the search criteria with
	 * each node.  For each match call back to say that a match was found.
	 */
	for (int i=0;i<all_node_infos.size() && !m_stop;i++) {

	    // The loop tests m_stop before each node, so stopSearching ends the scan between nodes;
	    // the end event is still sent.
	    DTDeviceTypeInfo	dvi=null;

	    DRNodeInfo nodeinfo=(DRNodeInfo)all_node_infos.elementAt(i);
	    DRMgmtInfo minfo=nodeinfo.getMgmtInfo();
	    // A device type is looked up only when the node has management info with a sysOid;
	    // otherwise dvi stays null in the event.
	    if (minfo!=null) {

		String sysoid=minfo.getSysOid();
		if (sysoid!=null)
		    dvi=dtif.getDeviceType(sysoid);
	    }
	    // get this one guy's data first
	    String name=new String(nodeinfo.getName());

	    // This folds the node name the same way the name pattern was folded, so matchCase false
	    // compares in lower case.
	    if (!m_matchCase)
		name=name.toLowerCase();

	    /*
	     * See if this match's the name.
	     */
	    boolean name_match=false,ip_match=false,macaddr_match=false;

	    // Perl5Matcher.matches needs the whole name to match, so "sw" does not match "switch1" but
	    // "sw*" does.
	    if (matchAnyName)
		name_match=true;
	    else
		name_match=pm.matches(name,namepatt);

	    /*
	     * See if this node matches the IP address fragment the user
	     * is interested in.
	     */
	    if (matchAnyIp)
		ip_match=true;
	    else {
		// A node matches if any one of its IP addresses matches; a node with no addresses never
		// matches a specific IP fragment.
		Vector	ips=nodeinfo.getIpAddresses();

		for (int j=0;j<ips.size();j++) {

		    DRIpAddressInfo my_ip=(DRIpAddressInfo)ips.elementAt(j);

		    if (pm.matches(my_ip.getIpAddress().toString(),ippatt)) {

			ip_match=true;
			break;
		    }
		}
	    }

	    /*
	     * See if this node matches the MAC address fragment the user
	     * is interested in.
	     */
	    if (matchAnyMac)
		macaddr_match=true;
	    else {
		Vector	macs=nodeinfo.getMacAddresses();

		// A node matches if any one of its MAC addresses matches, with the same rule as for IP
		// addresses.
		for (int j=0;j<macs.size();j++) {

		    DRMacAddressInfo my_mac=(DRMacAddressInfo)macs.elementAt(j);

		    // This is upper-cased to agree with the upper-cased pattern, so MAC matching ignores
		    // case whatever matchCase says.
		    if (pm.matches(my_mac.getMacAddress().
					    toString().toUpperCase(),macpatt)) {
			macaddr_match=true;
			break;
		    }
		}
	    }

	    /*
	     * If all the search criteria (fragments) match the node in
	     * question then pass this info back to the caller.
	     */
	    if (name_match && ip_match==true && macaddr_match==true) {

		FindNodeEvent findnodeevent=new 
				    FindNodeEvent(nodeinfo,dvi,
						new ServerCmdResult(0));
		// A callback exception is ignored so the rest of the nodes are still searched.
		try {m_cbObj.handleServerEvent(findnodeevent);} catch (Exception e) {}
	    }
	}
			
	// signal the UI that the search has ended
	FindNodeEvent findnodeevent=new 
				    FindNodeEvent(new ServerCmdResult(0));
	// This end event is sent every time, after a full scan, a stop, or no matches.
	try {m_cbObj.handleServerEvent(findnodeevent);} catch (Exception e) {}
    }

    /**
     * Flag the search as being over.  Searches look at this flag
     * and stop processing when it is set to true.
     */
    public ServerCmdResult stopSearching() throws ServerException {

	// runCommand's node loop reads this flag before each node.
	m_stop=true;

	execute();

	return (new ServerCmdResult(0,null));
    }
}
