/*
 * Holds process-wide static data: two embedded JSON strings (an ad list and a catalog of image
 * sets grouped by category) plus fixed lookup tables of category keys, text names, integer colour
 * values, font file names and star drawables. Nothing here is computed at runtime. The arrays and
 * strings are read by index or by key elsewhere, so entries must stay in matching order and
 * spelling. The single mutable member is a shared list that starts empty and lives for as long as
 * the class stays loaded.
 */
package com.mivolor.util;

import com.mivolor.pipcamera.R;

import java.util.ArrayList;

/**
 * Holds only static members and no instance state, so it is read straight through the class name,
 * and every final primitive or String constant is copied into the code that reads it when that
 * code is compiled.
 */
public class Constant {
	/**
	 * Groups build-time switches apart from the catalog data in the outer class.
	 */
	public static class Config {
		/**
		 * As a final boolean set from a literal, this is a constant expression, so readers copy
		 * its value in when they are compiled and any branch on it is decided then; after changing
		 * it, rebuild every class that reads it.
		 */
		public final static boolean DEVELOPER_MODE = false;
	}
	/**
	 * A JSON object whose "ad" key holds an array with a single entry; like the catalog below,
	 * every value, including ad_no and is_resource, is a quoted string rather than a JSON number,
	 * so a reader must take it as text or convert it.
	 */
	public static final String ad_offline_json = "{\"ad\": [{"
			+ "\"ad_no\": \"1\","
			+ "\"ad_package\": \"com.mivolor.videoeditor\","
			+ "\"as_img\": \"ad_videoeditor.png\","
			+ "\"is_resource\": \"1\""
			+ "}]}"; 
	/**
	 * A JSON object keyed by category name, each key mapping to an array of entries with img_no,
	 * img_icon, img_mask and img_frame; file names follow the pattern <category>_<kind>_<n>.png
	 * with n equal to img_no. Sizes are Classic 7, Object 12, Shape 10 and Magazine 13, and every
	 * entry has is_resource "1" and is_new "0". The concatenated pieces must still form valid
	 * JSON, so each entry ends with a comma except the last in its array, which is followed by the
	 * closing bracket.
	 */
	public static final String offline_json = "{"
			/*classic*/
			+ "\"Classic\": [{ \"img_no\": \"1\", \"img_icon\": \"classic_icon_1.png\", \"img_mask\": \"classic_mask_1.png\", \"img_frame\": \"classic_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }, "
			+ "{ \"img_no\": \"2\", \"img_icon\": \"classic_icon_2.png\", \"img_mask\": \"classic_mask_2.png\", \"img_frame\": \"classic_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"3\", \"img_icon\": \"classic_icon_3.png\", \"img_mask\": \"classic_mask_3.png\", \"img_frame\": \"classic_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }, "
			+ "{ \"img_no\": \"4\", \"img_icon\": \"classic_icon_4.png\", \"img_mask\": \"classic_mask_4.png\", \"img_frame\": \"classic_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"5\", \"img_icon\": \"classic_icon_5.png\", \"img_mask\": \"classic_mask_5.png\", \"img_frame\": \"classic_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"6\", \"img_icon\": \"classic_icon_6.png\", \"img_mask\": \"classic_mask_6.png\", \"img_frame\": \"classic_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"7\", \"img_icon\": \"classic_icon_7.png\", \"img_mask\": \"classic_mask_7.png\", \"img_frame\": \"classic_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }"
			/*object*/
			+ " ], \"Object\": [{ \"img_no\": \"1\", \"img_icon\": \"object_icon_1.png\", \"img_mask\": \"object_mask_1.png\", \"img_frame\": \"object_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }, "
			+ "{ \"img_no\": \"2\", \"img_icon\": \"object_icon_2.png\", \"img_mask\": \"object_mask_2.png\", \"img_frame\": \"object_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"3\", \"img_icon\": \"object_icon_3.png\", \"img_mask\": \"object_mask_3.png\", \"img_frame\": \"object_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"4\", \"img_icon\": \"object_icon_4.png\", \"img_mask\": \"object_mask_4.png\", \"img_frame\": \"object_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"5\", \"img_icon\": \"object_icon_5.png\", \"img_mask\": \"object_mask_5.png\", \"img_frame\": \"object_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"6\", \"img_icon\": \"object_icon_6.png\", \"img_mask\": \"object_mask_6.png\", \"img_frame\": \"object_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"7\", \"img_icon\": \"object_icon_7.png\", \"img_mask\": \"object_mask_7.png\", \"img_frame\": \"object_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"8\", \"img_icon\": \"object_icon_8.png\", \"img_mask\": \"object_mask_8.png\", \"img_frame\": \"object_frame_8.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"9\", \"img_icon\": \"object_icon_9.png\", \"img_mask\": \"object_mask_9.png\", \"img_frame\": \"object_frame_9.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }," 
			+ "{ \"img_no\": \"10\", \"img_icon\": \"object_icon_10.png\", \"img_mask\": \"object_mask_10.png\", \"img_frame\": \"object_frame_10.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"11\", \"img_icon\": \"object_icon_11.png\", \"img_mask\": \"object_mask_11.png\", \"img_frame\": \"object_frame_11.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"12\", \"img_icon\": \"object_icon_12.png\", \"img_mask\": \"object_mask_12.png\", \"img_frame\": \"object_frame_12.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }"
			/*shape*/
			+ " ], \"Shape\": [{ \"img_no\": \"1\", \"img_icon\": \"shape_icon_1.png\", \"img_mask\": \"shape_mask_1.png\", \"img_frame\": \"shape_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"2\", \"img_icon\": \"shape_icon_2.png\", \"img_mask\": \"shape_mask_2.png\", \"img_frame\": \"shape_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"3\", \"img_icon\": \"shape_icon_3.png\", \"img_mask\": \"shape_mask_3.png\", \"img_frame\": \"shape_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"4\", \"img_icon\": \"shape_icon_4.png\", \"img_mask\": \"shape_mask_4.png\", \"img_frame\": \"shape_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"5\", \"img_icon\": \"shape_icon_5.png\", \"img_mask\": \"shape_mask_5.png\", \"img_frame\": \"shape_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"6\", \"img_icon\": \"shape_icon_6.png\", \"img_mask\": \"shape_mask_6.png\", \"img_frame\": \"shape_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"7\", \"img_icon\": \"shape_icon_7.png\", \"img_mask\": \"shape_mask_7.png\", \"img_frame\": \"shape_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"8\", \"img_icon\": \"shape_icon_8.png\", \"img_mask\": \"shape_mask_8.png\", \"img_frame\": \"shape_frame_8.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"9\", \"img_icon\": \"shape_icon_9.png\", \"img_mask\": \"shape_mask_9.png\", \"img_frame\": \"shape_frame_9.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }," 
			+ "{ \"img_no\": \"10\", \"img_icon\": \"shape_icon_10.png\", \"img_mask\": \"shape_mask_10.png\", \"img_frame\": \"shape_frame_10.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }"
			+ "	], "
			/*magazine*/
			+ "\"Magazine\": [{ \"img_no\": \"1\", \"img_icon\": \"magazine_icon_1.png\", \"img_mask\": \"magazine_mask_1.png\", \"img_frame\": \"magazine_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"2\", \"img_icon\": \"magazine_icon_2.png\", \"img_mask\": \"magazine_mask_2.png\", \"img_frame\": \"magazine_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"3\", \"img_icon\": \"magazine_icon_3.png\", \"img_mask\": \"magazine_mask_3.png\", \"img_frame\": \"magazine_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"4\", \"img_icon\": \"magazine_icon_4.png\", \"img_mask\": \"magazine_mask_4.png\", \"img_frame\": \"magazine_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"5\", \"img_icon\": \"magazine_icon_5.png\", \"img_mask\": \"magazine_mask_5.png\", \"img_frame\": \"magazine_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"6\", \"img_icon\": \"magazine_icon_6.png\", \"img_mask\": \"magazine_mask_6.png\", \"img_frame\": \"magazine_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"7\", \"img_icon\": \"magazine_icon_7.png\", \"img_mask\": \"magazine_mask_7.png\", \"img_frame\": \"magazine_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"8\", \"img_icon\": \"magazine_icon_8.png\", \"img_mask\": \"magazine_mask_8.png\", \"img_frame\": \"magazine_frame_8.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"9\", \"img_icon\": \"magazine_icon_9.png\", \"img_mask\": \"magazine_mask_9.png\", \"img_frame\": \"magazine_frame_9.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }," 
			+ "{ \"img_no\": \"10\", \"img_icon\": \"magazine_icon_10.png\", \"img_mask\": \"magazine_mask_10.png\", \"img_frame\": \"magazine_frame_10.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"11\", \"img_icon\": \"magazine_icon_11.png\", \"img_mask\": \"magazine_mask_11.png\", \"img_frame\": \"magazine_frame_11.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"12\", \"img_icon\": \"magazine_icon_12.png\", \"img_mask\": \"magazine_mask_12.png\", \"img_frame\": \"magazine_frame_12.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },"
			+ "{ \"img_no\": \"13\", \"img_icon\": \"magazine_icon_13.png\", \"img_mask\": \"magazine_mask_13.png\", \"img_frame\": \"magazine_frame_13.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }"
			+ "]"
			+ "}";
	
	/**
	 * Keys into offline_json; each must match a top-level key there exactly, including case. The
	 * order here differs from the order in the JSON, which is harmless for lookup by name, since
	 * JSON object keys are unordered. Example: category[2] is "Magazine", which selects the
	 * 13-entry array whose last item uses magazine_mask_13.png.
	 */
	public static final String[] category = { "Classic", "Object", "Magazine", "Shape" };
	/**
	 * A compile-time int constant, so any reader holds a copy of the value 2 from its own
	 * compilation and must be rebuilt to see a change.
	 */
	public static final int LAUNCH_UNTIL_PROMPT = 2;
	/**
	 * A compile-time int constant in the same way as the one above, holding 5.
	 */
	public static final int SHOW_UNTIL_PROMPT = 5;
	/**
	 * Holds 7, the same as the number of Classic entries in offline_json; nothing in this class
	 * ties the two together, so changing one leaves the other unchanged.
	 */
	public static final int count = 7;
	
	/**
	 * The only mutable member: one shared list for the whole process, starting empty. It is
	 * neither final nor synchronized, so it can be replaced or changed from anywhere, and entries
	 * added to it stay until something removes them.
	 */
	public static ArrayList<TextDetails> mTextDetailArray = new ArrayList<TextDetails>();
	
	/**
	 * Twenty-one fixed words read by index, from "Opening" at 0 to "Winter" at 20; adding or
	 * reordering entries shifts the index of every later word.
	 */
	public static final String[] names = { "Opening", "Star",
											"Summer", "Games",
											"Dream", "Success", 
											"Garden", "Apple",
											"Autumn", "Glass",
											"Sunshine", "Drop",
											"Cheers", "Love",
											"Life", "Beer",
											"Rose", "Water",
											"Heart", "Christmas",
											"Winter"
									};	
	
	/**
	 * Integer values read by index; every entry lies between -16777216 and -1, so in 32-bit two's
	 * complement each has its top byte equal to 0xFF. Example: -1 is 0xFFFFFFFF and the last
	 * entry, -16777216, is 0xFF000000.
	 */
	public static final int[] color = { -1, -1057075, -3323318, -3381658, -4432552, 
										-44215, -172461, -164754, -148300, -37302, 
										-24439, -1409443, -4954291, -5936817, -35528, 
										-32951, -2255755, -32189, -23436, -6323856, 
										-3304075, -1061448, -2717095, -2184568, -350356, 
										-12373, -17016, -140875, -23741, -1057851, 
										-18861, -1587561, -7702179, -333899, -12472, 
										-206475, -140435, -202621, -989039, -1250626, 
										-4540308, -131980, -103, -3808380, -5051299, 
										-7886485, -5708640, -14293475, -8978566, -9323400, 
										-9589119, -6298945, -14898056, -13583729, -12202334, 
										-12865393, -14888030, -15237011, -15368072, -14692661, 
										-8856606, -8921625, -12498356, -15098179, -14898743, 
										-6631701, -15054730, -15108910, -13931324, -14715394, 
										-3813146, -5195834, -10651957, -6115888, -6841686, 
										-5394986, -9214275, -9157944, -8891991, -6454854, 
										-7180626, -3300130, -7384931, -3971899, -295171, 
										-232195, -7453307, -57906, -46896, -1660713, 
										-4176753, -9547424, -2276206, -48220, -629585,
										-215851, -568428, -21812, -1890965, -1171379, 
										-46740, -1075030, -234363, -251833, -25686, 
										-3456684, -1184275, -2369582, -3291710, -6975092, 
										-14474461, -16777216
									};
	
	/**
	 * File names with mixed-case extensions (.ttf, .TTF, .otf), kept exactly as written; any
	 * lookup by these strings in a case-sensitive store must match them character for character,
	 * and lookups by position depend on this order.
	 */
	public static final String[] font_list = { "calibril.ttf", "ARIALN.TTF", "akong.ttf", "ALGER.TTF", "aspace_light.otf",
											   "aspace.otf", "bankgthd.TTF", "brushsci.TTF", "castelar.TTF",
											   "chiller.TTF", "coprgtl.TTF", "curlz.TTF", "fbsbltc.TTF", "gigi.TTF",
											   "harlowsi.TTF", "itcblkad.TTF", "Ludlow.TTF", "raneinsular.ttf", "RioGrande.ttf",
												   "Risaltyp.TTF", "SANTO.TTF", "scott.TTF", "vielkalahizo.TTF",
												   "Cartoon.ttf", "Christopher.otf", "DEARJI.TTF",
											   "Domestic.TTF", "Fajardo.TTF", "FMCreep.otf",
											   "ImmensedecaY.otf", "OuterspaceMilitia.otf", "akong.ttf",
											   "ariascript.ttf", "asiab.ttf", "bachs.ttf", "beachman.ttf",
											   "beautiful.ttf", "bernfash.ttf", "bickleys.ttf",
											   "casscond.ttf", "clarnel.ttf", "dymaxion.ttf", "empiren.ttf",
											   "exotb.ttf", "filxgirl.TTF", "frhnd.ttf", "gabriele.ttf",
											   "gabriola.ttf", "gill.TTF", "harlown.ttf", "horndonn.ttf",
											   "isoct.ttf", "jellyka.ttf", "kidnap.ttf", "ladsh.ttf",
											   "luxembou.ttf", "playballregular.ttf", "ribn.ttf" };
	
	/**
	 * Five generated drawable resource ids in rising order: index i holds rate_star_(i+1), so
	 * index 0 is rate_star_1 and index 4 is rate_star_5. An index outside 0..4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] ad_app_star = {R.drawable.rate_star_1, R.drawable.rate_star_2, R.drawable.rate_star_3, R.drawable.rate_star_4, R.drawable.rate_star_5};
}
