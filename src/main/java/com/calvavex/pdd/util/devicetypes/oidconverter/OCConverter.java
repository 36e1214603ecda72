package com.calvavex.pdd.util.devicetypes.oidconverter;

import java.io.File;
import java.io.IOException;

/**
 *   Builds a device types (.dt) file from the symbol, types, symbol
 *   registration and custom files. The files are read in that order,
 *   so the custom file changes what the others listed.
 *
 *   Usage: OCConverter [-symbol file] [-types file] [-reg file]
 *          -custom file [-suggest file] [-display] -out file.dt
 */
public class OCConverter
{
    static final String USAGE =
	"Usage: OCConverter [-symbol file] [-types file] [-reg file] -custom file [-suggest file] [-display] -out file.dt";

    /**
     *   Reads one input file into the list.
     */
    static void read(OCFileParser parser) throws IOException
    {
	parser.fileRead();
	parser.close();
    }

    public static void main(String args[]) throws IOException
    {
	String symbolFile = null;
	String typesFile = null;
	String regFile = null;
	String customFile = null;
	String suggestFile = null;
	String outFile = null;
	boolean display = false;

	for (int i = 0; i < args.length; i++) {
	    if (args[i].equals("-display")) {
		display = true;
		continue;
	    }
	    if (i + 1 >= args.length) {
		System.out.println(USAGE);
		System.exit(1);
	    }
	    String flag = args[i];
	    String value = args[++i];

	    if (flag.equals("-symbol"))
		symbolFile = value;
	    else if (flag.equals("-types"))
		typesFile = value;
	    else if (flag.equals("-reg"))
		regFile = value;
	    else if (flag.equals("-custom"))
		customFile = value;
	    else if (flag.equals("-suggest"))
		suggestFile = value;
	    else if (flag.equals("-out"))
		outFile = value;
	    else {
		System.out.println(USAGE);
		System.exit(1);
	    }
	}

	if (customFile == null || outFile == null) {
	    System.out.println(USAGE);
	    System.exit(1);
	}

	OCDeviceType devList = new OCDeviceType();

	if (symbolFile != null)
	    read(new OCSymbolFileParser(symbolFile, devList));
	if (typesFile != null)
	    read(new OCTypesFileParser(typesFile, devList));
	if (regFile != null)
	    read(new OCRegFileParser(regFile, devList));
	read(new OCCustomFileParser(customFile, devList));

	// The suggestions are made before the dump because condensing sets
	// the regular expressions that the dump uses as keys.
	if (suggestFile != null)
	    devList.condenseUsingOIDRange(suggestFile);

	// The dump fills in the defaults, so the list is shown after it.
	File outDir = new File(outFile).getAbsoluteFile().getParentFile();
	if (outDir != null)
	    outDir.mkdirs();
	devList.fileDump(outFile);

	if (display)
	    devList.display(0, 0);
	System.out.println("OCConverter: " + devList.getNumItems() + " device types written to " + outFile);
    }
}
