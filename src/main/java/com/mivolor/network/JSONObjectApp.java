package com.mivolor.network;

import com.mivolor.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One promoted app from the app listing. Each getter returns an empty string when its key is
 * absent; the failure is logged, never thrown.
 */
public class JSONObjectApp extends JSONObject {

    public JSONObjectApp(String string) throws JSONException
    {
	super(string);
    }

    public String getAppName() {
	return value("app_name");
    }

    public String getAppDescription() {
	return value("app_description");
    }

    public String getAppIcon() {
	return value("app_icon");
    }

    public String getAppPackage() {
	return value("app_package");
    }

    private String value(String key) {
	try {
	    return getString(key);
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    return "";
	}
    }
}
