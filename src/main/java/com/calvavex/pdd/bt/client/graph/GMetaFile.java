/*
 * Reads a Windows metafile into a list of drawing records and replays them onto an AWT Graphics.
 * load skips to the metafile header, reading an optional placeable header on the way, then reads
 * records until end of stream. It keeps move, line, polygon, pixel and pen/brush create, select
 * and delete records, checking point counts and growing a bounding box from their coordinates. It
 * then sizes the point buffers, the object table and a local transform scaled by 15 over the
 * header's units per inch. draw needs those, so load must run first; it walks the records in
 * order, tracking the pen, brush and pen position, and empties the table at the end.
 */
package com.calvavex.pdd.bt.client.graph;

import com.calvavex.pdd.bt.client.common.App;
import com.calvavex.pdd.bt.client.java2d.Point2D;

import java.awt.Color;
import java.awt.Graphics;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * Render a Windows metafile.
 */
public class GMetaFile implements Serializable {

	/**
	 * Record function numbers, matched against each record's function word in load, draw and
	 * getFuncStr; the trailing comments give the same values in decimal.
	 */
	static final short META_SETBKCOLOR = 0x0201;							// 513
	static final short META_SETBKMODE = 0x0102;								// 258
	static final short META_SETMAPMODE = 0x0103;							// 259
	static final short META_SETROP2 = 0x0104;								// 260
	static final short META_SETRELABS = 0x0105;								// 261
	static final short META_SETPOLYFILLMODE = 0x0106;						// 262
	static final short META_SETSTRETCHBLTMODE = 0x0107;						// 263
	static final short META_SETTEXTCHAREXTRA = 0x0108;						// 264
	static final short META_SETTEXTCOLOR = 0x0209;							// 521
	static final short META_SETTEXTJUSTIFICATION = 0x020A;					// 522
	static final short META_SETWINDOWORG = 0x020B;							// 523
	static final short META_SETWINDOWEXT = 0x020C;							// 524
	static final short META_SETVIEWPORTORG = 0x020D;						// 525
	static final short META_SETVIEWPORTEXT = 0x020E;						// 526
	static final short META_OFFSETWINDOWORG = 0x020F;						// 527
	static final short META_SCALEWINDOWEXT = 0x0410;						// 1040
	static final short META_OFFSETVIEWPORTORG = 0x0211;						// 529
	static final short META_SCALEVIEWPORTEXT = 0x0412;						// 1042
	static final short META_LINETO = 0x0213;								// 531
	static final short META_MOVETO = 0x0214;									// 532
	static final short META_EXCLUDECLIPRECT = 0x0415;						// 1045
	static final short META_INTERSECTCLIPRECT = 0x0416;						// 1046
	static final short META_ARC = 0x0817;                           		// 2071
	static final short META_ELLIPSE = 0x0418;								// 1048
	static final short META_FLOODFILL = 0x0419;								// 1049
	static final short META_PIE = 0x081A;									// 2074
	static final short META_RECTANGLE = 0x041B;								// 1051
	static final short META_ROUNDRECT = 0x061C;								// 1564
	static final short META_PATBLT = 0x061D;								// 1565
	static final short META_SAVEDC = 0x001E;								// 30
	static final short META_SETPIXEL = 0x041F;								// 1055
	static final short META_OFFSETCLIPRGN = 0x0220;							// 544
	static final short META_TEXTOUT = 0x0521;								// 1313
	static final short META_BITBLT = 0x0922;									// 2338
	static final short META_STRETCHBLT = 0x0B23;							// 2851
	static final short META_POLYGON = 0x0324;								// 804
	static final short META_POLYLINE = 0x0325;								// 805
	static final short META_ESCAPE = 0x0626;								// 1574
	static final short META_RESTOREDC = 0x0127;								// 295
	static final short META_FILLREGION = 0x0228;							// 552
	static final short META_FRAMEREGION = 0x0429;							// 1065
	static final short META_INVERTREGION = 0x012A;							// 298
	static final short META_PAINTREGION = 0x012B;							// 299
	static final short META_SELECTCLIPREGION = 0x012C;						// 300
	static final short META_SELECTOBJECT = 0x012D;							// 301
	static final short META_SETTEXTALIGN = 0x012E;							// 302
	static final short META_CHORD = 0x0830;									// 2096
	static final short META_SETMAPPERFLAGS = 0x0231;						// 561
	static final short META_EXTTEXTOUT = 0x0A32;							// 2610
	static final short META_SETDIBTODEV = 0x0D33;							// 3379
	static final short META_SELECTPALETTE = 0x0234;							// 564
	static final short META_REALIZEPALETTE = 0x0035;						// 53
	static final short META_ANIMATEPALETTE = 0x0436;						// 1078
	static final short META_SETPALENTRIES = 0x0037;							// 55
	static final short META_POLYPOLYGON = 0x0538;							// 1336
	static final short META_RESIZEPALETTE = 0x0139;							// 313
	static final short META_DIBBITBLT = 0x0940;								// 2368
	static final short META_DIBSTRETCHBLT = 0x0B41;							// 2881
	static final short META_DIBCREATEPATTERNBRUSH = 0x0142;					// 322
	static final short META_STRETCHDIB = 0x0F43;							// 3907
	static final short META_EXTFLOODFILL = 0x0548;							// 1352
	static final short META_DELETEOBJECT = 0x01F0;							// 496
	static final short META_CREATEPALETTE = 0x00F7;							// 247
	static final short META_CREATEPATTERNBRUSH = 0x01F9;					// 505
	static final short META_CREATEPENINDIRECT = 0x02FA;						// 762
	static final short META_CREATEFONTINDIRECT = 0x02FB;					// 763
	static final short META_CREATEBRUSHINDIRECT = 0x02FC;					// 764
	static final short META_CREATEREGION = 0x06FF;							// 1791

	/**
	 * Pen style numbers, compared with the style stored in a pen record; only PS_NULL changes
	 * drawing, by skipping outlines and lines.
	 */
	static final short PS_SOLID = 0;
	static final short PS_DASH = 1;
	static final short PS_DOT = 2;
	static final short PS_DASHDOT = 3;
	static final short PS_DASHDOTDOT = 4;
	static final short PS_NULL = 5;
	static final short PS_INSIDEFRAME = 6;
	static final short PS_USERSTYLE = 7;
	static final short PS_ALTERNATE = 8;
	static final short PS_STYLE_MASK = 0x0000000F;
	
	/**
	 * Brush style numbers; draw only checks BS_NULL, which suppresses polygon fills.
	 */
	static final short BS_SOLID = 0;
	static final short BS_NULL = 1;
	static final short BS_HATCHED = 2;
	static final short BS_PATTERN = 3;
	static final short BS_INDEXED = 4;
	static final short BS_DIBPATTERN = 5;
	static final short BS_DIBPATTERNPT = 6;
	static final short BS_PATTERN8X8 = 7;
	static final short BS_DIBPATTERN8X8 = 8;
	static final short BS_MONOPATTERN = 9;
      
    /**
     * Bounding box of record coordinates while loading; at the end of load it is replaced by a
     * copy scaled by 15 / inch.
     */
    BoundRect bbox = new BoundRect();
    /**
     * Units per inch from the placeable header; stays 0 when the file has none.
     */
    int inch = 0;
    int mtType = 0;
    int mtHeaderSize = 0;
    int mtVersion = 0;
    int mtSize = 0;
    int mtNoObjects = 0;
    int mtMaxrecord = 0;
    /**
     * Caller-set tag from the constructor or setType; not read by load or draw.
     */
    int type = 0;
    /**
     * Set only by window extent and origin records; null if the file contains neither.
     */
    Point2D windowExt = null;
    Point2D windowOrg = null;
	/**
	 * GMetaRecord entries in file order; draw replays them by index.
	 */
	Vector rvec = new Vector();

	/**
	 * Scratch buffers refilled by every readWord and readDWord call.
	 */
	byte[] buf2 = new byte[2];
    byte[] buf4 = new byte[4];
    
    /**
     * Current pen position in device coordinates, set by move records and by each line; as a field
     * it carries over from one draw call to the next.
     */
    Point2D penpt = new Point2D();
    GMetaObjArray objarr;
    /**
     * Point buffers sized in load from the largest record and reused by every polygon and line
     * drawn.
     */
    int[] xpts;
    int[] ypts;
    /**
     * Per-polygon point counts of the poly-polygon record being drawn.
     */
    int [] numpoints;
	/**
	 * Maps record coordinates onto the scaled box; built at the end of load.
	 */
	GraphTransform localtrans = null;
	/**
	 * Caller transform combined with localtrans, rebuilt at the start of each draw.
	 */
	GraphTransform drawtrans = new GraphTransform();

	public Point2D getWindowOrg() {
    	return windowOrg;
    }

    /**
     * Draw metafile onto the given graphics context.
     *
     * @param	g			Graphics on which metafile will be drawn.
     *
     */
     
    public void draw(Graphics g, GraphTransform trans) {

		// Reset to the caller's transform before concatenating, so repeated draws do not compound
		// localtrans.
		drawtrans.setToTransform(trans);
	    drawtrans.concatenate(localtrans);

    	// Pen and brush are locals, so each draw starts with none until a create or select record
    	// sets them.
    	int n = rvec.size();
    	GMetaPen pen = null;
    	GMetaBrush brush = null;
    	for (int i = 0; i < n; ++i) {
    		GMetaRecord r = (GMetaRecord)rvec.elementAt(i);
    		switch (r.func) {
   			case META_CREATEBRUSHINDIRECT: {
				// Creating a brush also makes it current and puts it in the first free table slot,
				// matching the slot numbering that later select and delete records use.
				brush = new GMetaBrush(this, r.args[0], r.args[1], r.args[2], r.args[3]);
				objarr.add(brush);
				break;
				}
   			case META_CREATEPENINDIRECT: {
				// The x width goes through scaleX, is made positive and at least 1: a width of 0
				// becomes 1, and a scaled -3.7 truncates to -3 and becomes 3.
				int width = (int) drawtrans.scaleX((float)r.args[1]);
				if (width < 0) width = -width;
				if (width < 1) width = 1;
				pen = new GMetaPen(this, r.args[0], width, r.args[2], r.args[3], r.args[4]);
				objarr.add(pen);
				break;
				}
   			case META_DELETEOBJECT:
   				// Frees the slot so a later create reuses it; out-of-range indexes are ignored.
   				objarr.del(r.args[0]);
   				break;
   			case META_SELECTOBJECT: {
   				// An empty or out-of-range slot returns null, which fails the instanceof test and
   				// so clears the brush, letting the fill checks below skip filling.
   				Color c = objarr.get(r.args[0]);
				if (c instanceof GMetaPen) {
					pen = (GMetaPen)c;
				}
				else {
					brush = (GMetaBrush)c;
				}
				break;
				}
   			case META_POLYLINE: {
				int n1 = 0;
				// Arguments are the point count followed by x, y pairs in x-first order, unlike
				// move and line records.
				int cnt = r.args[n1++];
				for (int j = 0; j < cnt; ++j) {
					xpts[j] = (int) drawtrans.transformX((float)r.args[n1++]);
					ypts[j] = (int) drawtrans.transformY((float)r.args[n1++]);
				}
				// Polylines are only stroked, never filled.
				if (pen.getType() != PS_NULL) {
					g.setColor(pen);
					g.drawPolyline(xpts, ypts, cnt);
				}
    			break;
				}
   			case META_POLYPOLYGON: {
				int n1 = 0;
				int pcnt = 0;
				// Layout is the polygon count, one point count per polygon, then every polygon's
				// x, y pairs back to back; n1 walks through all three parts.
				pcnt = r.args[n1++];
				for (int j = 0; j < pcnt; ++j) {
					numpoints[j] = r.args[n1++];
				}
				for (int j = 0; j < pcnt; ++j) {
					int cnt = numpoints[j];
					for (int k = 0; k < cnt; ++k) {
						xpts[k] = (int) drawtrans.transformX((float)r.args[n1++]);
						ypts[k] = (int) drawtrans.transformY((float)r.args[n1++]);
					}
					// Each polygon is filled before its outline is drawn, so the outline stays
					// visible over the fill.
					if (brush != null && brush.getType() != BS_NULL) {
						g.setColor(brush);
						g.fillPolygon(xpts, ypts, cnt);
					}
					if (pen.getType() != PS_NULL) {
						g.setColor(pen);
						g.drawPolygon(xpts, ypts, cnt);
					}
				}
				break;
				}
   			case META_POLYGON: {
				int n1 = 0;
				int cnt = r.args[n1++];
				for (int j = 0; j < cnt; ++j) {
					xpts[j] = (int) drawtrans.transformX((float)r.args[n1++]);
					ypts[j] = (int) drawtrans.transformY((float)r.args[n1++]);
				}
				if (brush != null && brush.getType() != BS_NULL) {
					g.setColor(brush);
					g.fillPolygon(xpts, ypts, cnt);
				}
				if (pen.getType() != PS_NULL) {
					g.setColor(pen);
					g.drawPolygon(xpts, ypts, cnt);
				}
				break;
				}
   			case META_LINETO: {
   				// Move and line records hold y before x, so args[1] is x and args[0] is y.
   				int x2 = (int)drawtrans.transformX((float)r.args[1]);
   				int y2 = (int)drawtrans.transformY((float)r.args[0]);
   				if (pen.getType() != PS_NULL) {
					g.setColor(pen);
   					g.drawLine((int)penpt.x, (int)penpt.y, x2, y2);
				}
				// The end point becomes the pen position even with a null-styled pen, so later
				// lines still start in the right place.
				penpt.x = x2;
				penpt.y = y2;
				break;
				}
   			case META_MOVETO: {
   				penpt.x = drawtrans.transformX((float)r.args[1]);
   				penpt.y = drawtrans.transformY((float)r.args[0]);
				break;
				}
   			case META_SETPIXEL: {
   				int x = (int) drawtrans.transformX((float)r.args[0]);
   				int y = (int) drawtrans.transformY((float)r.args[1]);
				// Red, green and blue were unpacked into separate arguments by load.
				Color c = new Color(r.args[2], r.args[3], r.args[4]);
				g.setColor(c);
				// A zero-length line paints the single pixel.
				g.drawLine(x, y, x, y);
				break;
				}
    		}
    	}
		// Clearing the table makes the next draw rebuild pen and brush slots from the create
		// records again.
		objarr.reset();
    }
    
    public GMetaFile() {
    }
    
    public GMetaFile(String fileName, int t) throws FileNotFoundException, IOException {
        // type is assigned only after load returns; a load failure propagates out of the
        // constructor.
        load(fileName);
        type = t;
    }
    
    public int getInch() {
        return inch;
    }

    void calcBBox(float twip_per_unit_x,float twip_per_unit_y) {
    }

    /**
     * Load a given Windows metafile.
     *
     * @param	filename	name of the metafile to load.
     */
     
    public void load(String filename) throws FileNotFoundException, IOException {
		int tmp;
		int maxArgs = 0;
		InputStream in = null;
		// When an App instance exists the file is opened through it, otherwise straight from the
		// file system.
		App app = App.GetInstance();
		if (app == null) {
			in = new FileInputStream(filename);
		}
		else {
			in = app.openFile(filename);
		}

		try {
			
			/*	Scan until a metafile header of a known version is found.	*/
			while (true) {
				// Words are read until one equals 1 or 2, taken as the metafile type word;
				// anything else is skipped unless it starts the placeable key.
				while ( ((tmp = readWord(in)) != 0x0001) && (tmp != 0x0002) ) {
					/*	Read a placeable header if one is found.	*/
					
					if ( tmp == 0xCDD7 )			// placeable key, low word
					{
						// The key is stored low word first; the header fields are read only after
						// both halves match.
						if ( readWord(in) == 0x9AC6 )	// placeable key, high word
						{
							readWord(in);

							/*	Handle skipped; bounding box follows.	*/   
							bbox.min.x = readWord(in);
							bbox.min.y = readWord(in);
							bbox.max.x = readWord(in);
							bbox.max.y = readWord(in);
							/*	Units per inch.	*/
							inch	   = readWord(in);
							// A double word that load does not use.
							readDWord(in);
							readWord(in);			// ChkSum
						}
					}
				}

				// The matching word is kept as the header type, followed by header size and
				// version.
				mtType = tmp;
				mtHeaderSize = readWord(in);
				mtVersion = readWord(in);
				
				// Only versions 0x0300 and 0x0100 end the scan; any other version restarts the
				// search from the next word.
				if ((mtVersion == 0x0300) || (mtVersion == 0x0100)) {
					break;
				}
			}
			// Total size, object count (which sizes the object table later) and largest record
			// size; the word after them is read and dropped.
			mtSize = readDWord(in);
			mtNoObjects = readWord(in);
			mtMaxrecord = readDWord(in);	/* size of largest record in words*/
			readWord(in);

			// The box is reset after the placeable header filled it; from here it is grown only
			// through setMinMax on record coordinates.
			bbox.reset();
			rvec.removeAllElements();

			// Reused for every record; it grows but never shrinks, so entries past the current
			// record's size still hold earlier data.
			int args[] = new int[8];

			// Runs until readWord or readDWord hits end of stream; the EOFException caught below
			// ends loading normally.
			while (true) {
				
				int rdata[];
				int aindex = 0;
				
				int rsize = readDWord(in);
				int func = readWord(in);
				
				// The size counts words including its own two-word field and the one-word
				// function, so subtracting 3 leaves the argument count: size 5 gives 2 arguments.
				// A size under 3 gives a negative count and no arguments are read.
				rsize -= 3;
				while (aindex < rsize) {
					if (aindex == args.length) {
						// Grows only when the next word would not fit, doubling but never past
						// rsize.
						args = growArgs(args, rsize);
					}
					rdata = args;
					rdata[aindex++] = readWord(in);
				}
				// The largest argument count seen sizes the point and count buffers after loading.
				maxArgs = Math.max(maxArgs, rsize);
				
				GMetaRecord r = null;
				switch (func) {
				
					case META_MOVETO:
					case META_LINETO: {
						// A move or line needs at least y and x.
						checkRecord(rsize >= 2);
						r = new GMetaRecord(func, rsize);
						int index = 0;
						while (index < rsize) {
							r.insertArg(index,args[index]);
							++index;
						}
						rvec.addElement(r);
						int x = r.args[1];
						int y = r.args[0];
						bbox.setMinMax(x,y);
						break;
						}
					
					case META_POLYGON:
					case META_POLYLINE: {
						// The count must fit with its pairs: a count of 3 needs rsize of at least
						// 7. Long arithmetic keeps 2 times a large count from overflowing, and
						// counts from readWord are never negative.
						checkRecord(rsize >= 1 && 1L + 2L * args[0] <= rsize);
						r = new GMetaRecord(func, rsize);
						int index = 0;
						while (index < rsize) {
							r.insertArg(index,args[index]);
							++index;
						}
						rvec.addElement(r);
						int n = 0;
						int cnt = r.args[n++];
						for (int j = 0; j < cnt; ++j) {
							int x = r.args[n++];
							int y = r.args[n++];
							bbox.setMinMax(x,y);
						}
						break;
						}
					
					case META_POLYPOLYGON: {
						// The polygon count must leave room for its per-polygon counts before they
						// are summed.
						checkRecord(rsize >= 1 && args[0] < rsize);
						long points = 0;
						for (int j = 1; j <= args[0]; ++j) {
							points += args[j];
						}
						// For 2 polygons of 3 and 4 points the record needs 1 + 2 + 2 * 7 = 17
						// words.
						checkRecord(1L + args[0] + 2L * points <= rsize);
						r = new GMetaRecord(func, rsize);
						int index = 0;
						while (index < rsize) {
							r.insertArg(index,args[index]);
							++index;
						}
						rvec.addElement(r);
						int n = 0;
						int pcnt = r.args[n++];
						// Counts are copied first because all point pairs follow them.
						int[] counts = new int[pcnt];
						for (int j = 0; j < pcnt; ++j) {
							counts[j] = r.args[n++];
						}
						for (int j = 0; j < pcnt; ++j) {
							int cnt = counts[j];
							for (int k = 0; k < cnt; ++k) {
								int x = r.args[n++];
								int y = r.args[n++];
								bbox.setMinMax(x,y);
							}
						}
						break;
						}
					
					case META_SELECTOBJECT:
					case META_DELETEOBJECT: {
						// draw uses only the object index in the first argument.
						checkRecord(rsize >= 1);
						r = new GMetaRecord(func, rsize);
						int index = 0;
						while (index < rsize) {
							r.insertArg(index,args[index]);
							++index;
						}
						rvec.addElement(r);
						break;
						}
					
					case META_SETWINDOWORG: {
						// Like move records, the origin holds y before x, so the point is built
						// from args[1], args[0].
						windowOrg = new Point2D(args[1],args[0]);
						break;
					}
					
					case META_SETWINDOWEXT: {
						windowExt = new Point2D(args[1],args[0]);
						break;
					}
					
					// These records are read and skipped; their arguments are not kept.
					case META_TEXTOUT:
						
					case META_SETPOLYFILLMODE:
						
					case META_SETROP2:
						
					case META_SETRELABS:
						
					case META_SETTEXTCHAREXTRA:
						
					case META_SETTEXTJUSTIFICATION:
						
					case META_SETTEXTALIGN:
						
					case META_SETBKMODE:
						//.. Ignored
						break;
						
					case META_CREATEFONTINDIRECT:
						break;
					
					case META_SETBKCOLOR:
						break;
					
					case META_SETTEXTCOLOR:
						break;
					
					case META_CREATEPENINDIRECT: {
						r = new GMetaRecord(func, 5);
						r.insertArg(0,args[0]);
						r.insertArg(1,args[1]);
						// The colour word holds red in its low byte and green in its high byte,
						// and the next word blue in its low byte: 0x20FF gives red 255, green 32.
						// The pen keeps style, width, red, green, blue, dropping args[2].
						tmp = (args[3] & 0xFF00) >>> 8;
						int red = args[3]&0xFF;
						int blue = args[4]&0xFF;
						r.insertArg(2,red);
						r.insertArg(3,tmp);
						r.insertArg(4,blue);
						rvec.addElement(r);
						break;
						}
					
					case META_CREATEBRUSHINDIRECT: {
						r = new GMetaRecord(func, 4);
						// Same colour packing as the pen, one word earlier; stored as style, red,
						// green, blue.
						tmp = (args[1] & 0xFF00) >>> 8;
						int red = args[1]&0xFF;
						int blue = args[2]&0xFF;
						r.insertArg(0,args[0]);
						r.insertArg(1,red);
						r.insertArg(2,tmp);
						r.insertArg(3,blue);
						rvec.addElement(r);
						break;
						}
					
					case META_SETPIXEL: {
						r = new GMetaRecord(func, 5);
						// Stored as x, y, red, green, blue. The colour is in args[0] and args[1],
						// then y in args[2] and x in args[3].
						int blue = args[1]&0xFF;
						tmp = (args[0] & 0xFF00) >>> 8;
						int red = args[0]&0xFF;
						int x = args[3];
						int y = args[2];
						// A pixel also extends the bounding box.
						bbox.setMinMax(x,y);
						
						r.insertArg(0,x);
						r.insertArg(1,y);
						r.insertArg(2,red);
						r.insertArg(3,tmp);
						r.insertArg(4,blue);
						rvec.addElement(r);
						break;
						}
					
					// A zero function is skipped like any other; reading goes on until end of
					// stream.
					case 0:	{
						break;
						}
					
					default:
						// Other functions are reported on standard output and skipped; their
						// arguments were already consumed, so the stream stays aligned.
						System.out.println("Unanticipated GDI function: " + filename + ": " + func);
						break;
				}
			}
		}
		
		catch (EOFException e) {
		}
		finally {
			// Closed whether reading ends at end of stream or with an IOException; an IOException
			// also skips all the setup after this block.
			in.close();
		}
		// A record of n arguments holds at most n / 2 points, so these buffers fit any polygon or
		// line record read.
		xpts = new int[maxArgs / 2];
		ypts = new int[maxArgs / 2];
		// No polygon count can exceed maxArgs, so one slot per argument is enough.
		numpoints = new int[maxArgs];
		// The slot count comes from the header; create records beyond it find no free slot and are
		// not stored.
		objarr = new GMetaObjArray(mtNoObjects);
		// Scaled copy, leaving bbox unscaled for building the transform below.
		BoundRect bb = new BoundRect(bbox);

		// With inch 1440, d is 15 / 1440, about 0.0104, and a box 2880 units wide becomes 30; with
		// no placeable header inch is 0 and d is infinite in float arithmetic.
		float d = 15f / (float)inch;
		bb.min.x *= d;
		bb.min.y *= d;
		bb.max.x *= d;
		bb.max.y *= d;
		
		// Built from a translation to the scaled minimum corner, a scale by d with y negated, and
		// a translation by minus the unscaled (min x, max y) corner; draw concatenates it onto the
		// caller's transform.
		localtrans = new GraphTransform(1f,0f,0f,1f,bb.min.x,bb.min.y);
		localtrans.scale(d,-d);
		localtrans.translate(-bbox.min.x,-bbox.max.y);
		// From here getBoundRect returns the scaled box.
		bbox = bb;

	}
	
	/**
	 * Little-endian unsigned 16-bit read: bytes D7 CD give 0xCDD7. Any short read, even one before
	 * the real end of stream, is reported as EOFException.
	 */
	int readWord(InputStream in) throws IOException {
        if (in.read(buf2) != 2) {
            throw new EOFException();
        }
        return (buf2[0] & 0xFF) + ((buf2[1] & 0xFF) << 8);
	}

	/**
	 * Little-endian 32-bit read; a set top bit makes the result negative.
	 */
	int readDWord(InputStream in) throws IOException {
        if (in.read(buf4) != 4) {
            throw new EOFException();
        }
        return (buf4[0] & 0xFF) + ((buf4[1] & 0xFF) << 8) + ((buf4[2] & 0xFF) << 16) + ((buf4[3] & 0xFF) << 24);
	}

	private static int[] growArgs(int[] a, int limit) {
		// From length 8 with limit 20 this gives 16, then 20 on the next call; old entries are
		// copied to the front.
		int[] b = new int[Math.min(a.length * 2, limit)];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	/**
	 * Throws a plain IOException, which the EOFException handler in load does not catch, so it
	 * ends load with an error.
	 */
	private static void checkRecord(boolean valid) throws IOException {
		if (!valid) {
			throw new IOException("Malformed metafile record");
		}
	}

    public void setType(int t) {
    	type = t;
    }

    public int getType() {
    	return type;
    }
    
    public BoundRect getBoundRect() {
        return bbox;
    }
    
    public Point2D getWindowExt() {
        return windowExt;
    }
    
	/**
	 * Extends Color so draw can pass a pen straight to setColor; its style is compared with
	 * PS_NULL.
	 */
	public static class GMetaPen extends Color {
		final GMetaFile outer;
		int type;
		int width;
		public GMetaPen(GMetaFile ot, int t, int w, int r, int g, int b) {
			super(r,g,b);
			outer = ot;
			type = t;
			width = w;
		}
		public int getType() {
			return type;
		}
		public int getWidth() {
			return width;
		}
	}
	  
	/**
	 * Brush counterpart of GMetaPen, with a style compared with BS_NULL.
	 */
	public static class GMetaBrush extends Color {
		final GMetaFile outer;
		int type;
		public GMetaBrush(GMetaFile ot, int t, int r, int g, int b) {
			super(r,g,b);
			outer = ot;
			type = t;
		}
		public int getType() {
			return type;
		}
	}

  	/**
  	 * Fixed-size table of created pens and brushes, indexed by the slot numbers in select and
  	 * delete records.
  	 */
  	public class GMetaObjArray implements Serializable {
		Color[] objarr;
		public Color get(int id) {
			// Out-of-range ids return null rather than throwing.
			if (id < 0 || id >= objarr.length)
				return null;
			return objarr[id];
		}
		public void reset() {
			for (int i = 0, n = objarr.length; i < n; ++i)
				objarr[i] = null;
		}
		public GMetaObjArray(int n) {
			objarr = new Color[n];
			for (int i = 0; i < n; ++i)
				objarr[i] = null;
		}
		public void add(Color c) {
			// Fills the lowest empty slot; when every slot is taken the object is dropped without
			// error.
			for (int i = 0, n = objarr.length; i < n; ++i) {
				if (objarr[i] == null) {
					objarr[i] = c;
					break;
				}
			}
		}
		public void del(int index) {
			if (index >= 0 && index < objarr.length)
				objarr[index] = null;
		}
	}

  	/**
  	 * One stored record: its function number and the arguments load kept for it, colour records
  	 * already unpacked.
  	 */
  	public class GMetaRecord implements Serializable {
		public int func = 0;
		public int[] args;
		public void setNumArgs(int n) {
			args = new int[n];
		}
		public String toString() {
			// Needs args to be set; the one-argument constructor leaves it null.
			StringBuffer str = new StringBuffer("Func: " + getFuncStr() + " ");
			for (int i = 0; i < args.length; ++i)
				str.append(" " + args[i]);
			return str.toString();
		}
		public GMetaRecord(int f) {
			func = f;
		}

		public GMetaRecord(int f, int n) {
			func = f;
			args = new int[n];
		}

		public void insertArg(int index, int a) {
			args[index] = a;
		}
		
		/**
		 * Maps a function number to its constant name, falling back to the decimal number for
		 * codes not listed.
		 */
		public String getFuncStr() {
			switch (func) {
				case META_CREATEBRUSHINDIRECT:
					return "META_CREATEBRUSHINDIRECT";
				case META_CREATEPALETTE:
					return "META_CREATEPALETTE";
				case META_SETBKMODE:
					return "META_SETBKMODE";
				case META_SETMAPMODE:
					return "META_SETMAPMODE";
				case META_SETROP2:
					return "META_SETROP2";
				case META_SETRELABS:
					return "META_SETRELABS";
				case META_SETPOLYFILLMODE:
					return "META_SETPOLYFILLMODE";
				case META_SETSTRETCHBLTMODE:
					return "META_SETSTRETCHBLTMODE";
				case META_SETTEXTCHAREXTRA:
					return "META_SETTEXTCHAREXTRA";
				case META_RESTOREDC:
					return "META_RESTOREDC";
				case META_INVERTREGION:
					return "META_INVERTREGION";
				case META_PAINTREGION:
					return "META_PAINTREGION";
				case META_SELECTCLIPREGION:
					return "META_SELECTCLIPREGION";
				case META_SELECTOBJECT:
					return "META_SELECTOBJECT";
				case META_SETTEXTALIGN:
					return "META_SETTEXTALIGN";
				case META_CHORD:
					return "META_CHORD";
				case META_SETMAPPERFLAGS:
					return "META_SETMAPPERFLAGS";
				case META_EXTTEXTOUT:
					return "META_EXTTEXTOUT";
				case META_SETDIBTODEV:
					return "META_SETDIBTODEV";
				case META_SELECTPALETTE:
					return "META_SELECTPALETTE";
				case META_REALIZEPALETTE:
					return "META_REALIZEPALETTE";
				case META_ANIMATEPALETTE:
					return "META_ANIMATEPALETTE";
				case META_SETPALENTRIES:
					return "META_SETPALENTRIES";
				case META_POLYPOLYGON:
					return "META_POLYPOLYGON";
				case META_RESIZEPALETTE:
					return "META_RESIZEPALETTE";
				case META_DIBBITBLT:
					return "META_DIBBITBLT";
				case META_DIBSTRETCHBLT:
					return "META_DIBSTRETCHBLT";
				case META_DIBCREATEPATTERNBRUSH:
					return "META_DIBCREATEPATTERNBRUSH";
				case META_STRETCHDIB:
					return "META_STRETCHDIB";
				case META_EXTFLOODFILL:
					return "META_EXTFLOODFILL";
				case META_ARC:
					return "META_ARC";
				case META_BITBLT:
					return "META_BITBLT";
				case META_ELLIPSE:
					return "META_ELLIPSE";
				case META_FLOODFILL:
					return "META_FLOODFILL";
				case META_PIE:
					return "META_PIE";
				case META_RECTANGLE:
					return "META_RECTANGLE";
				case META_ROUNDRECT:
					return "META_ROUNDRECT";
				case META_PATBLT:
					return "META_PATBLT";
				case META_SAVEDC:
					return "META_SAVEDC";
				case META_SETPIXEL:
					return "META_SETPIXEL";
				case META_STRETCHBLT:
					return "META_STRETCHBLT";
				case META_POLYGON:
					return "META_POLYGON";
				case META_POLYLINE:
					return "META_POLYLINE";
				case META_SETBKCOLOR:
					return "META_SETBKCOLOR";
				case META_SETTEXTCOLOR:
					return "META_SETTEXTCOLOR";
				case META_SETTEXTJUSTIFICATION:
					return "META_SETTEXTJUSTIFICATION";
				case META_SETWINDOWORG:
					return "META_SETWINDOWORG";
				case META_SETWINDOWEXT:
					return "META_SETWINDOWEXT";
				case META_SETVIEWPORTORG:
					return "META_SETVIEWPORTORG";
				case META_SETVIEWPORTEXT:
					return "META_SETVIEWPORTEXT";
				case META_OFFSETWINDOWORG:
					return "META_OFFSETWINDOWORG";
				case META_SCALEWINDOWEXT:
					return "META_SCALEWINDOWEXT";
				case META_OFFSETVIEWPORTORG:
					return "META_OFFSETVIEWPORTORG";
				case META_SCALEVIEWPORTEXT:
					return "META_SCALEVIEWPORTEXT";
				case META_LINETO:
					return "META_LINETO";
				case META_MOVETO:
					return "META_MOVETO";
				case META_EXCLUDECLIPRECT:
					return "META_EXCLUDECLIPRECT";
				case META_INTERSECTCLIPRECT:
					return "META_INTERSECTCLIPRECT";
				case META_OFFSETCLIPRGN:
					return "META_OFFSETCLIPRGN";
				case META_FILLREGION:
					return "META_FILLREGION";
				case META_FRAMEREGION:
					return "META_FRAMEREGION";
				case META_TEXTOUT:
					return "META_TEXTOUT";
				case META_ESCAPE:
					return "META_ESCAPE";
				case META_CREATEFONTINDIRECT:
					return "META_CREATEFONTINDIRECT";
				case META_CREATEREGION:
					return "META_CREATEREGION";
				case META_DELETEOBJECT:
					return "META_DELETEOBJECT";
				case META_CREATEPENINDIRECT:
					return "META_CREATEPENINDIRECT";
				case META_CREATEPATTERNBRUSH:
					return "META_CREATEPATTERNBRUSH";
				default:
					return Integer.toString(func);
			}
		}
  	}
}
