/*
 * Wraps one image entry of a download listing and reads its fields as strings. Each getter returns
 * the value under its key, with getString coercing non-string values such as a number 7 to "7",
 * and falls back to an empty string after logging when the key is missing or null, so callers get
 * no JSONException from the getters.
 */
package com.mivolor.network;

import com.mivolor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectImageData extends JSONObject {

    public JSONObjectImageData(String  string) throws JSONException
    {
	// Parses the given text immediately; malformed JSON throws JSONException from the constructor
	// rather than from the getters.
	super(string);
    }
    
    public String getImgNo() {
	String img_no;
	try {
	    img_no = getString("img_no");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    img_no = "";
	}
	return img_no;
    }
    public String getImgIcon() {
	String img_icon;
	try {
	    img_icon = getString("img_icon");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    img_icon = "";
	}
	return img_icon;
    }
    public String getImgMask() {
	String img_mask;
	try {
	    img_mask = getString("img_mask");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    img_mask = "";
	}
	return img_mask;
    }

    public String getImgFrame() {
	String img_frame;
	try {
	    img_frame = getString("img_frame");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    img_frame = "";
	}
	return img_frame;
    }

    public String getIsResource() {
	String is_resource;
	try {
	    is_resource = getString("is_resource");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    is_resource = "";
	}
	return is_resource;
    }
    
    public String getIsNew() {
	String is_new;
	try {
	    is_new = getString("is_new");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    is_new = "";
	}
	return is_new;
    }

}
