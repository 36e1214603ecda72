/*
 * Renders a discovery summary log as HTML. getData chooses the log file, reads it whole with each
 * line ending in a newline, then rewrites tagged lines into markup through a fixed sequence of ORO
 * Perl5 regex substitutions. Each line kind is marked by one of the prefix constants: headings,
 * explanations, list tables, and info, warning and error messages each get their own markup. The
 * order of the passes matters because each replacement removes the prefix that a later, looser
 * pattern would also match. The selection fields m_sel and m_useSel are inherited from Generator.
 */
package com.calvavex.pdd.bt.tools.reporter.generators;

import com.calvavex.pdd.util.debugger.DGDebugger;
import com.calvavex.pdd.util.systeminfo.SIAppInfo;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ResourceBundle;

/**
 * Discovery statistics.
 * The discovery summary log file name may be passed as the first
 * element of 'sel'; otherwise the error log in the temp directory is used.
 */

public class DiscoSummaryReport extends Generator
{
	/**
	 * Each log line starts with one of these prefixes naming its kind. The INFO2, WARNING2 and
	 * ERROR2 forms add a group that captures the text before the first colon on the line.
	 */
	public static final String HEADING    = "H  : ";
	public static final String INFO       = "I  : ";
	public static final String WARNING    = "W  : ";
	public static final String ERROR      = "E  : ";
	public static final String INFO2       = INFO + "([^:\n]*):";
	public static final String WARNING2    = WARNING + "([^:\n]*):";
	public static final String ERROR2      = ERROR + "([^:\n]*):";
	public static final String EXPLAIN    = "X  : ";
	public static final String LIST       = "L  : ";
	public static final String LISTSTART  = "LS :";
	public static final String LISTEND    = "LE :";
	
	/**
	 * Tags inside a list line that separate the device name, IP and MAC fields.
	 */
	public static final String NAMETAG = "Name=";
	public static final String IPTAG = ", IP=";
	public static final String MACTAG = ", MAC=";
	
	protected File m_file;
	/**
	 * The column labels, the messages and the error log file name all come from this bundle.
	 */
	protected ResourceBundle m_rb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.tools.reporter.generators.DiscoSummary");	
	protected ResourceBundle m_baseRb = ResourceBundle.getBundle ("com.calvavex.pdd.bt.tools.reporter.Reporter");

	public String getDlgTitle()
	{
		return "N/A";
	}
	public String getDlgDesc()
	{
		return "N/A";
	}
	// Get the content of the file
	
	public String getData()
	{
		// Column labels for the lists
		String name = m_rb.getString ("name");
		String ip = m_rb.getString ("ip");
		String mac = m_rb.getString ("mac");
		String na = m_rb.getString ("na");
			
		String retval = "";
		retval += "<HR>";
	
		// When m_useSel is set, the first element of m_sel names the log. Any failure taking it,
		// such as a null or empty vector or a non-String element, falls back to the error log in
		// the TempDir directory.
		String fileName = null;
		if (m_useSel == true)
		{
			// This is a file name
			try
			{
				fileName = (String) m_sel.elementAt(0);
			}
			catch (Exception e)
			{
				SIAppInfo appInfo = SIAppInfo.getAppInfo("bt");
				fileName = appInfo.getProperty("Environment", "TempDir") + File.separator + m_rb.getString ("err_log_name");
			}
		}
		else
		{
			SIAppInfo appInfo = SIAppInfo.getAppInfo("bt");
			fileName = appInfo.getProperty("Environment", "TempDir") + File.separator + m_rb.getString ("err_log_name");
		}
		
		// The concatenation above never yields null, even when TempDir is missing, so this case
		// arises only when the selected element itself is null.
		if (fileName == null)
			return m_rb.getString ("file_error");
			
		BufferedReader in = null;
		try
		{
			// Attempt to open the file and read it
			in = new BufferedReader (new FileReader (fileName));
			boolean done = false;
			
			while (done == false)
			{
				String in_line = in.readLine();
				if (in_line == null)
				{
					done = true;
				}
				else
				{
					// Re-adding the newline keeps the line boundaries that the [^\n]* groups below
					// rely on to stop each match at the end of its line.
					retval += (in_line + "\n");
				}
			}
		}
		catch (IOException e)
		{
			// A read failure is only logged; the report goes on with whatever text was read before
			// it, which may be just the leading rule.
			if (DGDebugger.isDiagOn)
			DGDebugger.log (this, DGDebugger.ERROR, "Failed to read error log \"" + fileName + "\" - "  + e);
		}
		finally
		{
			if (in != null)
			{
				try { in.close(); } catch (IOException e) { }
			}
		}

		// This section takes the input string and performs replacements
		// to render the text as HTML.
		
		// Compile the string
		Pattern heading_pattern = null;
		Pattern explain_pattern = null;
		Pattern lpatt1 = null;
		Pattern lpatt2 = null;
		Pattern lpatt3 = null;
		Pattern lpatt4 = null;
		Pattern listStart_pattern = null;
		Pattern listEnd_pattern = null;
		Pattern info_pattern = null;
		Pattern warning_pattern = null;
		Pattern error_pattern = null;
		Pattern info_pattern2 = null;
		Pattern warning_pattern2 = null;
		Pattern error_pattern2 = null;
		PatternCompiler pc = new Perl5Compiler();
		Perl5Matcher matcher = new Perl5Matcher();
		
		String heading_regex = HEADING + "([^\n]*)";
		String explain_regex = EXPLAIN + "([^\n]*)";
		// Example: "L  : Name=A, IP=B, MAC=C" matches this regex with groups A, B and C. The
		// leading .* lets other text sit between the prefix and the Name= tag.
		String lpatt_regex1 = LIST + ".*" + NAMETAG + "(.*)" + IPTAG + "(.*)" + MACTAG + "([^\n]*)";
		String lpatt_regex2 = LIST + ".*" + NAMETAG + "(.*)" + IPTAG + "([^\n]*)";
		String lpatt_regex3 = LIST + ".*" + NAMETAG + "(.*)" + MACTAG + "([^\n]*)";
		String lpatt_regex4 = LIST + ".*" + NAMETAG + "([^\n]*)";
		String listStart_regex = LISTSTART + "([^\n]*)";
		String listEnd_regex = LISTEND + "([^\n]*)";
		String info_regex = INFO + "([^\n]*)";
		String warning_regex = WARNING + "([^\n]*)";
		String error_regex = ERROR + "([^\n]*)";
		String info_regex2 = INFO2 + "([^\n]*)";
		String warning_regex2 = WARNING2 + "([^\n]*)";
		String error_regex2 = ERROR2 + "([^\n]*)";
		
		try
		{
			heading_pattern = pc.compile (heading_regex);
			explain_pattern = pc.compile (explain_regex);
			lpatt1 = pc.compile (lpatt_regex1);
			lpatt2 = pc.compile (lpatt_regex2);
			lpatt3 = pc.compile (lpatt_regex3);
			lpatt4 = pc.compile (lpatt_regex4);
			listStart_pattern = pc.compile (listStart_regex);
			listEnd_pattern = pc.compile (listEnd_regex);
			info_pattern2 = pc.compile (info_regex2);
			warning_pattern2 = pc.compile (warning_regex2);
			error_pattern2 = pc.compile (error_regex2);
			info_pattern = pc.compile (info_regex);
			warning_pattern = pc.compile (warning_regex);
			error_pattern = pc.compile (error_regex);

		}
		catch (MalformedPatternException e)
		{
		}
		
		String val1 = retval;
		
		// Do the replacements
		// Heading
		String replString = "<BR><BR><H2>$1</H2>";
		// With -1, Util.substitute replaces every match in the text, not just the first. The one
		// matcher is reused by each pass in turn.
		val1 = Util.substitute (matcher, heading_pattern, new Perl5Substitution (replString), val1, -1);
		
		// Explain
		replString = "<BLOCKQUOTE><BLOCKQUOTE><P>$1</P></BLOCKQUOTE></BLOCKQUOTE>";
		val1 = Util.substitute (matcher, explain_pattern, new Perl5Substitution (replString), val1, -1);
		
		// Start of list
		replString = "<BLOCKQUOTE><BLOCKQUOTE><TABLE border=1 cellPadding=3 cellSpacing=1 width=\"75%\">" +
					 "<TR><TD><P align=center>" + name + "</P></TD>" +
					 "<TD><P align=center>" + ip + "</P></TD>" +
					 "<TD><P align=center>" + mac + "</P></TD></TR>";
		// The text after the list-start marker is captured but not used. The marker becomes a
		// table opening with a header row of name, IP and MAC labels, which the list-end
		// replacement closes.
		val1 = Util.substitute (matcher, listStart_pattern, new Perl5Substitution (replString), val1, -1);
		
		// List - full info
		replString = "<TR><TD>$1</TD><TD>$2</TD><TD>$3</TD>";
		// The list patterns run from most to least specific. A line with all three tags would also
		// match the other three patterns, but once it is replaced its list prefix is gone, so the
		// later patterns skip it.
		val1 = Util.substitute (matcher, lpatt1, new Perl5Substitution (replString), val1, -1);
		
		// List - just name/ip
		replString = "<TR><TD>$1</TD><TD>$2</TD><TD>" + na + "</TD>";
		val1 = Util.substitute (matcher, lpatt2, new Perl5Substitution (replString), val1, -1);
		
		// List - just name/mac
		replString = "<TR><TD>$1</TD><TD>" + na + "</TD><TD>$2</TD>";
		val1 = Util.substitute (matcher, lpatt3, new Perl5Substitution (replString), val1, -1);
		
		// List - just name
		replString = "<TR><TD>$1</TD><TD>" + na + "</TD><TD>" + na + "</TD>";
		val1 = Util.substitute (matcher, lpatt4, new Perl5Substitution (replString), val1, -1);
		
		// End of list
		replString = "</TABLE></BLOCKQUOTE></BLOCKQUOTE>";
		val1 = Util.substitute (matcher, listEnd_pattern, new Perl5Substitution (replString), val1, -1);

		// Information2 (must run before the plain patterns, which match the same prefix)
		replString = "<BR><BLOCKQUOTE><H3>$1</H3><BLOCKQUOTE><P>$2</P></BLOCKQUOTE></BLOCKQUOTE>";
		// Example: "I  : Nodes found: 12" gives an H3 of "Nodes found" and a paragraph of " 12",
		// keeping the space after the colon.
		val1 = Util.substitute (matcher, info_pattern2, new Perl5Substitution (replString), val1, -1);
		
		// Warning2
		replString = "<BR><BLOCKQUOTE><H3>$1</H3><BLOCKQUOTE><P>$2</P></BLOCKQUOTE></BLOCKQUOTE>";
		val1 = Util.substitute (matcher, warning_pattern2, new Perl5Substitution (replString), val1, -1);
		
		// Error2
		replString = "<BR><BLOCKQUOTE><H3>$1</H3><BLOCKQUOTE><P>$2</P></BLOCKQUOTE></BLOCKQUOTE>";
		val1 = Util.substitute (matcher, error_pattern2, new Perl5Substitution (replString), val1, -1);

		// Information
		replString = "<BR><BLOCKQUOTE><BLOCKQUOTE><P>$1</P></BLOCKQUOTE></BLOCKQUOTE>";
		// Lines with no colon after the prefix fall through to these plain forms and become an
		// indented paragraph with no heading.
		val1 = Util.substitute (matcher, info_pattern, new Perl5Substitution (replString), val1, -1);
		
		// Warning
		replString = "<BR><BLOCKQUOTE><BLOCKQUOTE><P>$1</P></BLOCKQUOTE></BLOCKQUOTE>";
		val1 = Util.substitute (matcher, warning_pattern, new Perl5Substitution (replString), val1, -1);
		
		// Error
		replString = "<BR><BLOCKQUOTE><BLOCKQUOTE><P>$1</P></BLOCKQUOTE></BLOCKQUOTE>";
		val1 = Util.substitute (matcher, error_pattern, new Perl5Substitution (replString), val1, -1);

		return val1;
	}
	// Get the header
	public String getTitle()
	{
		// Title is the application name followed by the report title
		ResourceBundle t_rb = ResourceBundle.getBundle ("com/calvavex/pdd/bt/client/dialogs/Dialog");

		String retval = t_rb.getString ("IDS_LABEL_APPNAME");
		return (retval + "<P>" + m_rb.getString ("title"));
	}
	public void getPreGen()
	{
	}
}
