package com.mivolor.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry from the ad listing ("ad" array: ad_no, ad_package, as_img, is_resource).
 */
public class JSONObjectADData extends JSONObject {

    public JSONObjectADData(String string) throws JSONException
    {
	super(string);
    }
}
