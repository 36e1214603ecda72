package com.calvavex.pdd.bt.util.getsetgen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class getSetGen {

	/**
	 * The class must already be compiled and loadable, because the methods to add are found by
	 * reflection, not by parsing the text.
	 */
	public void go(String filename) {
		File f = new File(filename);
		if (!f.exists()) {
			System.out.println("The file \""+filename+"\" does not exist.\n");
			return;
		}
		String fname = f.getAbsolutePath();
		FileReader fr = null;
		try {
			fr = new FileReader(fname);
		} catch (IOException e) {
			System.out.println("Can't open file \""+fname+"\" for reading - "+e);
			return;
		}
		BufferedReader br = new BufferedReader(fr);
		String text = "";
		boolean eof = false;
		while (!eof) {
			 String line = "";
			 try { line = br.readLine(); }
			 catch (IOException e) {
			 	System.out.println("Can't open file \""+fname+"\" for reading - "+e);
			 	closeQuietly(br);
			 	return;
			 }
			 if (line == null) {
			 	eof = true;
			 	// At end of input one more newline is added, so the text always ends with at least
			 	// two newlines.
			 	text=text+"\n";
			 }
			 else   text=text+line+"\n";
		}
		closeQuietly(br);
		// The last '}' is taken as the end of the class; it is cut off so the generated methods
		// land inside the class, and it is written back at the end. A file with no '}' gives -1
		// here, and substring throws.
		int lastPos = text.lastIndexOf('}');
		text = text.substring(0, lastPos);
		FileWriter fw = null;
		try {
			fw = new FileWriter(fname+".new");
		} catch (IOException e) {
			System.out.println("Can't open file \""+fname+".new\" for writing - "+e);
			return;
		}
		BufferedWriter bw = new BufferedWriter(fw);
		try {
			bw.write(text);
		} catch (IOException e) {
			System.out.println("Can't open file \""+fname+".new\" for writing - "+e);
			closeQuietly(bw);
			return;
		}
		try { bw.flush(); }
		catch (IOException e) {
			System.out.println("Can't open file \""+fname+".new\" for writing - "+e);
			closeQuietly(bw);
			return;
		}

		// Now represent the fname in dot notation
		int packageStart = fname.lastIndexOf("com\\calvavex");
		if (packageStart < 0) packageStart = fname.lastIndexOf("com/calvavex");
		// The class name comes from the path, starting at the last "com\coms" or "com/calvavex". For
		// example "/src/com/calvavex/pdd/Foo.java" becomes "com.calvavex.pdd.Foo". A path containing
		// neither gives -1, and substring throws.
		String classname = fname.substring(packageStart);
		// This drops the extension after the last dot.
		classname = classname.substring(0, classname.lastIndexOf("."));
		classname = classname.replace('\\','.');
		classname = classname.replace('/','.');
		// Now actually add the methods
		addMethods(classname, bw);
		try {
			// This restores the closing brace removed above.
			bw.write("\n\n}\n\n\n");
		} catch (IOException e) {
			System.out.println("Can't open file \""+fname+".new\" for writing - "+e);
			closeQuietly(bw);
			return;
		}
		try { bw.flush(); }
		catch (IOException e) {
			System.out.println("Can't open file \""+fname+".new\" for writing - "+e);
			closeQuietly(bw);
			return;
		}
		closeQuietly(bw);
		System.out.println("Done - "+fname);
	}

	private static void closeQuietly(Closeable c) {
		try { c.close(); }
		catch (IOException e) { }
	}

	/**
	 * @param args	array of file names that represent the classes.  Required.
	 */
	public static void main(String[] args) {
		getSetGen gen = new getSetGen();
		if (args.length == 0) {
			System.out.println("\n\nParameters required - filenames of files to be converted.\n\n");
			return;
		}
		else {
			// Each file is handled on its own, so a failure in one does not stop the rest.
			for (int i=0; i<args.length; i++) {
				gen.go(args[i]);
			}
		}
	}

	// ===========================================================================
	/**
	 * Add get & set methods for every declared field of the class.
	 *
	 * ALGORITHM:
	 * 		Load the class and scan its declared fields
	 * 		Generate get & set signatures and bodies for the missing ones
	 * 		Write generated code to the output stream.
	 *
	 * @param classname fully qualified name of the class to scan.
	 * @param ostream where to write the get & set methods.
	 */
	// ===========================================================================
	public void addMethods(String classname, BufferedWriter ostream) {
		String text = "";
		text=text+"\n\n\n\t//*******************************************************************\n";
		text=text+"\t// Auto-added get / set methods follow...\n";
		text=text+"\t//*******************************************************************\n\n\n\n";
		try {
			ostream.write(text); }
		catch (IOException e) {
		System.out.println("Can't open file \".new\" for writing - "+e);
		return;
	}
	try { ostream.flush(); }
			catch (IOException e) {
			System.out.println("Can't open file \".new\" for writing - "+e);
			return;
		}
		/*
		 * Now, for each field in the 'Class', the result of getDeclaredFields(),
		 * get the following:
		 *
		 * The name of the class/type.  This is from Field.getType().getName().
		 * The name of the field / variable inside of our class, with any leading
		 * m_ prefix removed.
		 *
		 * Let <classTypeName> be the name of the class type.
		 * Let <className> be the name of the class instance variable / field less any
		 * leading m_ prefix.
		 * Let <ClassName> be the name of the class instance variable / field less any
		 * leading m_ prefix and uppercased first character.
		 *
		 * The naming convention for accessor methods is "get" + <ClassName>().
		 * For booleans use "is" + <ClassName>().  Mutators are "set" + <ClassName>(...).
		 */
		Class cl = null;
		try {
			// The name must be on the classpath, and the loaded class, not the source text,
			// decides which fields exist.
			cl = Class.forName(classname);
		}
		catch (ClassNotFoundException e) {
			System.out.println("The file \""+classname+"\" could not be loaded as a class.\n\n"+e);
			return;
		}
		catch (Exception f) {
			System.out.println("Odd problem loading class.... - "+f);
			return;
		}
		// This includes private and static fields, but not inherited ones.
		Field fields[] = cl.getDeclaredFields();
		for (int i=0; i<fields.length; i++) {
			Class type = fields[i].getType();
			String classTypeName = type.getTypeName();	// Type
			String className = fields[i].getName();				// Var
			String classname2 = className;						// Var for get+<ClassName>()
			String classname3 = className;						// Var for set<ClassName>(...)
			// Remove the leading two-character prefix (m_) for methods
			if (className.startsWith("m_") && className.length() > 2) {
				classname2 = className.substring(2);
				classname3 = classname3.substring(2);
			}
			String ClassName = (classname2.substring(0,1)).toUpperCase()+classname2.substring(1);
			String ClassOrObjectName = (classname3.substring(0,1)).toUpperCase()+classname3.substring(1);
			String methodname = "get"+ClassName;						// No arguments
			String methodname2 = "set"+ClassOrObjectName;				// One argument of the field's type
			// Only primitive boolean gets "is"; java.lang.Boolean still gets "get".
			if (classTypeName.equals("boolean")) methodname = "is"+ClassName;	// Booleans get 'is', not 'get'.
			// Check if the method is there
			String methodexistsmessage = "Method \"";
			boolean no_getter = false; boolean no_setter = false;	// Check for get+<ClassName> & set<Object>(...) generated methods
			try {
				// getMethod sees only public methods, inherited ones included, so a non-public
				// method with the same name counts as missing.
				cl.getMethod(methodname,null);
			}	catch (NoSuchMethodException e) { no_getter = true; }
			Class[] param_array = new Class[1];
			param_array[0]=type;
			try {
				// A setter is found only if its single parameter has exactly the field's type.
				cl.getMethod(methodname2,param_array);
			}	catch (NoSuchMethodException e) { no_setter = true; }
			if (!no_getter) System.out.println(methodexistsmessage+methodname+"\" already exists, will not add.");
			if (!no_setter) System.out.println(methodexistsmessage+methodname2+"\" already exists, will not add.");
			// Now write get<Classname>()
			String method_signature = "\tpublic "+classTypeName+" "+methodname+"()\n";
			String method_signature2 = "\tpublic void "+methodname2+"("+classTypeName+" obj)\n";
			String method_leadin = "\t{\n";
			String method_leadin2 = "\t{\n";
			String method_body = method_leadin+"\t\treturn "+className+";\n\t}\n";
			String method_body2 = method_leadin2+"\t\t"+className+" = obj;\n\t}\n";
			String method_full = "\t// -------------------------------------------------------------------------\n";
			String method_full2 = "\t// -------------------------------------------------------------------------\n";
			method_full = method_full+"\t/**\n";
			method_full2 = method_full2+"\t/**\n";
			method_full = method_full+"\t * Returns the value of the variable <code>"+className+"</code>.\n";
			method_full2 = method_full2+"\t * Sets the value of the variable <code>"+className+"</code>.\n";
			method_full = method_full+"\t *\n";
			method_full2 = method_full2+"\t *\n";
			method_full = method_full+"\t * @return\t"+classTypeName+"\t\tthe value of <code>"+className+"</code>\n";
			method_full2 = method_full2+"\t * @param\tobj\t\tnew value for <code>"+className+"</code>, type is <code>"+classTypeName+"</code>\n";
			method_full = method_full+"\t *\n";
			method_full2 = method_full2+"\t *\n";
			method_full = method_full+"\t */\n";
			method_full2 = method_full2+"\t */\n";
			method_full = method_full+"\t// -------------------------------------------------------------------------\n";
			method_full2 = method_full2+"\t// -------------------------------------------------------------------------\n";
			method_full = method_full+method_signature+method_body+"\n\n";
			method_full2 = method_full2+method_signature2+method_body2+"\n\n";
			String method_info = "";
			// Getter and setter are written independently, so a field may get just one of them.
			if (no_getter) method_info = method_info+method_full;
			if (no_setter && !Modifier.isFinal(fields[i].getModifiers())) method_info = method_info+method_full2;
			try { ostream.write(method_info); }
			catch (IOException e) {
				System.out.println("Can't open file \".new\" for writing - "+e);
				return;
			}
		}
		try { ostream.flush(); return; }
		catch (IOException e) {
			System.out.println("Can't open file \".new\" for writing - "+e);
			return;
		}
	}

}
