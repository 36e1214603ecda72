/*
 * Builds a MIB tree either by compiling MIB source files through the SNMP library (one file with
 * -c, or each name in a list file with -m) or by loading a precompiled file (-l). The tree can
 * then be pruned to the nodes named in a keep file, have its descriptions stripped, be saved under
 * a new name, and be printed. Arguments are parsed and checked first, then the keep list and MIB
 * names are read, and the tree is built or loaded into an NWMibList and fetched back by name for
 * the later steps. Usage text is printed when there is no source or no output target.
 */
package com.calvavex.pdd.bt.network;

import Snmp.MibModule;
import Snmp.SnmpAPI;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;

public class NWMibTool {
	public static void main(String[] args) {
		boolean help = false;
		String mibFileName = null;
		String mibListFile = null;
		String precompiledFile = null;
		String keepFile = null;
		String outputFile = null;
		boolean print = false;
		boolean stripDescr = false;

		if (args == null || args.length == 0)
			help = true;

		if (!help) {
			int i;

			for (i = 0; i < args.length; i++) {
				// A value flag counts only if an argument follows it. The index does not skip that
				// value, so a later repeat wins: "-c a.mib -c b.mib" keeps b.mib.
				if (args[i].equals("-c") && (args.length > i + 1))
					mibFileName = args[i + 1];
				else if (args[i].equals("-k") && (args.length > i + 1))
					keepFile = args[i + 1];
				else if (args[i].equals("-o") && (args.length > i + 1))
					outputFile = args[i + 1];
				else if (args[i].equals("-l") && (args.length > i + 1))
					precompiledFile = args[i + 1];
				else if (args[i].equals("-m") && (args.length > i + 1))
					mibListFile = args[i + 1];
				else if (args[i].equals("-print"))
					print = true;
				else if (args[i].equals("-nodesc"))
					stripDescr = true;
			}

			// A run needs both a source and a target, either an output file or -print; without
			// either, only usage is printed.
			if (mibFileName == null && precompiledFile == null
					&& mibListFile == null)
				help = true;
			if (outputFile == null && !print)
				help = true;
		}

		if (!help) {
			Vector keepNodes = null;
			FileReader fr;
			LineNumberReader lr;
			String line;

			if (keepFile != null) {
				try {
					fr = new FileReader(keepFile);
					lr = new LineNumberReader(fr);

					keepNodes = new Vector();
					try {
						System.out.println("Parsing keepfile...");
						// Lines are trimmed, and blank lines and '#' lines are skipped. A read
						// error ends the loop but keeps the names already read.
						while ((line = lr.readLine()) != null) {
							line = line.trim();
							if (line.length() != 0 && !line.startsWith("#"))
								keepNodes.addElement(line);
						}
					} catch (IOException e) {
					} finally {
						try {
							lr.close();
						} catch (IOException ce) {
						}
					}
				} catch (FileNotFoundException fnfe) {
					System.out.println("Could not open file: " + keepFile);
					// An unopenable file ends the program with status 0, like every other exit
					// here.
					System.exit(0);
				}
			}
			Vector mibNames = null;

			if (mibListFile != null || mibFileName != null) {
				mibNames = new Vector();

				// -c overrides -m, so the list file is not read when both are given.
				if (mibFileName != null) {
					mibNames.addElement(mibFileName);
				} else {
					try {
						fr = new FileReader(mibListFile);
						lr = new LineNumberReader(fr);

						try {
							System.out.println("Parsing MIB list file...");
							while ((line = lr.readLine()) != null) {
								line = line.trim();
								if (line.length() != 0 && !line.startsWith("#"))
									mibNames.addElement(line);
							}
						} catch (IOException e) {
						} finally {
							try {
								lr.close();
							} catch (IOException ce) {
							}
						}
					} catch (FileNotFoundException fnfe) {
						System.out.println("Could not open file: "
								+ mibListFile);
						System.exit(0);
					}
				}
			}
			NWMibList mibList = new NWMibList();
			String treeName = null;

			// When neither -c nor -m was given, the earlier check guarantees that precompiledFile
			// is non-null here.
			if (mibNames != null) {
				// Create the MIB tree from a list of MIBs.
				boolean parse = false;
				int i;

				SnmpAPI api = new SnmpAPI();
				treeName = "tempmib";
				NWMibTree tree = new NWMibTree(treeName);

				for (i = 0; i < mibNames.size(); i++) {
					String mibName = (String) mibNames.elementAt(i);

					System.out.println("Compiling " + mibName);
					try {
						// A module that fails to compile is reported and skipped. parse becomes
						// true if at least one module succeeds.
						new MibModule(mibName, api, false);
						parse = true;
					} catch (Exception e) {
						System.out.println(e.toString());
					}
				}
				if (parse) {
					System.out.println("Creating tree...");
					mibList.addModules(tree, api);
				} else
					System.out
							.println("Aborting operation - no files were successfully compiled");
				
				
			} else {
				// Load a precompiled MIB.
				System.out.println("Loading MIB...");
				// The extension is added only when it is missing: "ifmib" becomes "ifmib.pcm", and
				// "ifmib.pcm" stays unchanged.
				String fileExt = new String("." + NWMibTree.FILE_EXT);
				if (!precompiledFile.endsWith(fileExt))
					precompiledFile = new String(precompiledFile + fileExt);

				// The loaded tree is registered under the file name, and treeName stays null if
				// loading fails.
				if (mibList.loadMib(precompiledFile, precompiledFile))
					treeName = precompiledFile;
			}
			if (treeName == null) {
				System.out.println("Error loading MIB: " + precompiledFile);
			} else {
				// Retrieve the tree.
				NWMibTree mib = mibList.getMibTree(treeName);

				if (mib != null) {
					// Delete nodes (as specified in the keeplist).
					if (keepNodes != null) {
						System.out.println("Deleting nodes...");
						// keepNodes returns false when a listed node does not exist, and the
						// program then exits without saving or printing.
						if (!mib.keepNodes(keepNodes))
							System.exit(0);
					}
					// Save it to disk.
					if (outputFile != null) {
						// Descriptions are stripped only when saving. With -print alone, they
						// still appear in the printout.
						if (stripDescr)
							mib.removeDescrs();

						System.out.println("Saving file...");
						// The tree is renamed to the output name before saving, so the saved file
						// takes that name.
						mibList.renameMib(treeName, outputFile);
						mibList.saveMib(null, outputFile);
					}
					// Print to screen.
					if (print)
						mib.debugPrint(null);
				}
			}
			help = false;
		}

		// Print usage info.
		if (help) {
			System.out.println("Usage:");
			System.out
					.println("-c mibname [-k keepfile] [-o outputfile] [-print] [-nodesc]");
			System.out
					.println("-l precompiled_mib [-k keepfile] [-o outputfile] [-print] [-nodesc]");
			System.out
					.println("-m miblist [-k keepfile] [-o outputfile] [-print] [-nodesc]");
			System.out.println("");
			System.out.println("mibname: a MIB filename (including extension).");
			System.out
					.println("precompiled_mib: a precompiled MIB filename (assumes '."
							+ NWMibTree.FILE_EXT + "' extension).");
			System.out
					.println("miblist: text file containing the list of MIBs to compile.");
			System.out
					.println("keepfile: all nodes but the ones listed in this file will be deleted.");
			System.out
					.println("\tNote: specifying a branch name, keeps all nodes in that branch.");
			System.out
					.println("\tEach node name must be on a separate line.");
			System.out
					.println("\tComments should be prefixed with a '#', and on a separate line.");
			System.out
					.println("outputfile: file to save the compiled MIB to (extension not required).");
			System.out.println("-print: resulting MIB tree is sent to standard out.");
			System.out
					.println("-nodesc: node descriptions are stripped out.");
			// Usage output also ends with status 0.
			System.exit(0);
		}
		System.exit(0);
	}
}
