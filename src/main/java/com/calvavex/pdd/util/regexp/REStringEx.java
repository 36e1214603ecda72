/*
 * Wraps one string and runs Perl5-style regular expressions from Jakarta ORO against it:
 * substitution, the offset of the first match and the text of the first match. Each method
 * compiles its pattern again on every call and reports a malformed pattern by returning null or -1
 * rather than throwing.
 */
package com.calvavex.pdd.util.regexp;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class REStringEx {

	private String m_string;

	public REStringEx(char[] pChar  ) {
		m_string = new String(pChar);
	}

	public REStringEx(String string) {
		m_string = new String(string);
	}

	/**
	 * Returns null when the pattern does not compile; otherwise returns the wrapped string with
	 * matches replaced by sub, which Perl5Substitution may interpolate with group references such
	 * as $1.
	 */
	public String substitute(String pattern, String sub) {
		Pattern tmpPattern = null;
		PatternCompiler compiler = new Perl5Compiler();
		Perl5Matcher matchr = new Perl5Matcher();
		
		try {
			tmpPattern = compiler.compile(pattern);
		} catch(MalformedPatternException e) {
			return (null);
		}

		String tmpString =  Util.substitute(
											matchr, 
											tmpPattern, 
											new Perl5Substitution(sub), 
											m_string);
		return tmpString;
	}

	/**
	 * Returns -1 both for a malformed pattern and for no match, so a caller cannot tell the two
	 * apart. For example, "[a-z]+\d" against "ab x1" fails at offsets 0 and 1, then matches "x1",
	 * giving 3.
	 */
	public int index(String pattern) {
		Pattern tmpPattern = null;

		int offset = -1;
		PatternCompiler compiler = new Perl5Compiler();
		PatternMatcher matchr = new Perl5Matcher();
		try {
			tmpPattern = compiler.compile(pattern);
		} catch(MalformedPatternException e) {
			return (-1);
		}

		if (matchr .contains (m_string, tmpPattern)) {
			MatchResult match = matchr.getMatch ();
			offset = match.beginOffset (0);
		}
		return offset;
	}


	/**
	 * The pattern "offcon.*" matches from offset 0, and the greedy .* runs to the end, so
	 * substring returns all of "offcontesty" and "got a match!" is printed.
	 */
	public static void main(String[] args)
	{
		String my_string = "offcontesty";

		REStringEx regexp = new REStringEx(my_string);

		String tmp = regexp.substring("offcon.*");

		boolean value = false;

		if ((tmp!=null)&&(tmp.equals(my_string))) {value = true;}

		if(value)
			System.out.println("got a match!");
		else 
			System.out.println("no match found");
	}



	/**
	 * Returns the first matched text, or null for a malformed pattern or no match; a zero-width
	 * match yields "" rather than null.
	 */
	public String substring(String pattern) {
		Pattern tmpPattern = null;
		String tmpString = null;


		PatternCompiler compiler = new Perl5Compiler();
		PatternMatcher matchr = new Perl5Matcher();
		try {
			tmpPattern = compiler.compile(pattern);
		} catch(MalformedPatternException e) {
			return (null);
		}
		if (matchr.contains (m_string, tmpPattern)) {
			MatchResult match = matchr.getMatch ();
			int start = match.beginOffset (0);
			int end = match.endOffset(0);
			tmpString = m_string.substring(start, end);
		}
		return tmpString;
	}

}
