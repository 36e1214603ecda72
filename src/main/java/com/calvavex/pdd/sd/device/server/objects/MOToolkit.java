package com.calvavex.pdd.sd.device.server.objects;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * MOToolkit is responsible for helper functions relating to monitored objects.
 */
public class MOToolkit
{
	/**
	* String to separate value strings when joining explain parameters.
	*/
	final static String DELIM = ";";

	/**
	* Takes a list of strings and converts it into a one string interpretable by 
	* explainParams2Tokens.These strings will use semicolon (";") delimiters.
	* Also, special characters (";") will be escaped by adding a dup.
	*
	* @param ve A vector of strings to be transformed.
	* @return The string of transformed tokens.
	**/
	public static String explainParams2String( Vector ve )
	{
		// A null or empty vector gives "".
		String str = "";
		String subString = null;
		int elements = 0;
		if( ve != null )
			elements = ve.size();
		for( int i = 0; i < elements; i++ )
		{
			subString = ve.elementAt(i).toString();
			int delim_position = subString.indexOf(DELIM);
			// Doubles each delimiter, e.g. "a;b" becomes "a;;b". The search resumes 2 characters
			// on, past both the inserted and the original delimiter.
			while( delim_position >= 0 )
			{
				// Escape the delim, in the substring, with another.
				StringBuffer sb = new StringBuffer( subString );
				sb.insert( delim_position, DELIM );
				subString = sb.toString();
				delim_position = subString.indexOf( DELIM, delim_position+2 );
			}

			// A separator is only added between non-empty strings, so empty elements vanish.
			// For example, ["a;b","c"] gives "a;;b;c".
			if( str.length() > 0 && subString.length() > 0 )
				str = new StringBuffer( str ).append( DELIM ).toString(); 
			str = new StringBuffer( str ).append( subString ).toString();
		}
		return str;
	}


	/**
	* Parses a string created by explainParams2String and returns the resultant tokens.
	*
	* @param strDelimitedTokens A string of transformed tokens.
	* @return The string of tokens (unescaped of course).
	**/
	public static Vector explainParams2Tokens( String strDelimitedTokens )
	{
		Vector liTemp = new Vector();

		// Use a tokenizer which keeps the delims.
		// Two delims in a row are an escaped delim: a single delim is kept in the
		// current token and the following token (delimsEaten) continues it.

		StringTokenizer st = null;
		// Returning delimiters makes each ";" its own token, which lets doubled delimiters be told
		// apart from single ones.
		st = new StringTokenizer( strDelimitedTokens, DELIM, true );
		
		boolean lastWasDelim = false;
		boolean delimsEaten = false;
		String t = "";
		String current = "";
		while( st.hasMoreTokens() )
		{
			t = st.nextToken();
			if( t.equals( DELIM ) )
			{
				// The second delimiter in a row appends one ";". delimsEaten makes the next text
				// continue the same token, so "a;;b;c" gives "a;b" and "c".
				if( lastWasDelim )
				{
					// two delims- this is an escaped delim, translate this to a delim.
					current = new StringBuffer( current ).append( DELIM ).toString();
					lastWasDelim = false;
					delimsEaten = true;
				}
				else
				{
					lastWasDelim = true;
					delimsEaten = false;
				}
				continue;
			}

			if( delimsEaten )
				current = new StringBuffer( current ).append( t ).toString();
			else
			{
				// a new token starts: store the finished one.
				if( current.length() > 0 ) // don't insert null tokens!!!
					liTemp.addElement( current );
				current = t;
			}

			lastWasDelim = false;
		}
		// Flushes the final token, which the loop never stores.
		if (current.length() > 0)   // don't insert null tokens!!!
			liTemp.addElement(current);

		return liTemp;
	}


}
