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
	String app_name;
	try {
	    app_name = getString("app_name");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    app_name = "";
	}
	return app_name;
    }

    public String getAppDescription() {
	String app_description;
	try {
	    app_description = getString("app_description");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    app_description = "";
	}
	return app_description;
    }

    public String getAppIcon() {
	String app_icon;
	try {
	    app_icon = getString("app_icon");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    app_icon = "";
	}
	return app_icon;
    }

    public String getAppPackage() {
	String app_package;
	try {
	    app_package = getString("app_package");
	} catch (Exception ex) {
	    Logger.printStackTrace(ex);
	    app_package = "";
	}
	return app_package;
    }
}
