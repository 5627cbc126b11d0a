/*
 * Collects shared string constants and one compiled pattern for the networking and UI code.
 * Request URLs are composed from two base addresses, with each content category's folder built
 * from its key, and the message and alert strings supply dialog text.
 */
package com.mivolor.network;

import java.util.regex.Pattern;

public class AppConstant {

	// -----------------------Start---------------------- URL //
	public static final String MAIN_URL = "http://www.content-server.example/DroidAPI/";
	/**
	 * The ad page, the ad folder and the app list endpoint all hang off MAIN_URL, so changing that
	 * base moves all three.
	 */
	public static final String MAIN_URL_AD = MAIN_URL + "AD/adapi.html";
	public static final String AD_URL = MAIN_URL + "AD/";
	public static final String MAIN_URL_DATA = "http://www.content-server.example/Upload/PIP/";
	public static final String IMAGE_DOWNLOAD_URL = MAIN_URL_DATA + "imgdownload.html";
	public static final String API_APP = MAIN_URL + "app.html";
	// ----------------------ENd----------------------------- //

	// ----------------------Start---------------------------- Keys //
	public static final String CLASSIC_KEY = "Classic";
	public static final String MAGAZINE_KEY = "Magazine";
	public static final String OBJECT_KEY = "Object";
	public static final String SHAPE_KEY = "Shape";
	// ----------------------ENd----------------------------- //

	
	// ----------------------Start---------------------------- URL Type//
	public static final String CLASSIC_URL = MAIN_URL_DATA + CLASSIC_KEY + "/";
	public static final String MAGAZINE_URL = MAIN_URL_DATA + MAGAZINE_KEY + "/";
	public static final String OBJECT_URL = MAIN_URL_DATA + OBJECT_KEY + "/";
	public static final String SHAPE_URL = MAIN_URL_DATA + SHAPE_KEY + "/";
	// ----------------------ENd----------------------------- //
	
	
	// ----------------------Start---------------------------- Msg //
	public static final String BAD_RESPONSE = "Bad response from server.";
	public static final CharSequence MSG_WAIT = "Please Wait...";
	public static final String CONNECTION_ERROR_MSG = "No connection found. Please connect & try again.";
	// ----------------------End----------------------------- Msg //

	// ----------------------Start---------------------------- Alert //
	public static final String ALERT_MSG_TITLE_WARNING = "Warning";
	public static final String ALERT_MSG_TITLE_INFO = "Info";
	public static final String ALERT_MSG_VALIDATION = "Validation Alert";
	public static final String ALERT_MSG_EMAIL = "Provide valid email address";
	public static final String ALERT_MSG_EMAIL_VALID = "Enter valid email address";
	public static final String ALERT_MSG_PASSWORD = "Provide valid password";
	public static final String ALERT_MSG_VALID_DATE = "Select valid date";
	public static final String ALERT_MSG_VALID_ZIPCODE = "Invalid zipcode";
	public static final String ALERT_MSG_PROFILE_NAME = "Invalid profile name";
	public static final String ALERT_MSG_SELECT_USER_TYPE = "Select user type";
	public static final String ALERT_MSG_SELECT_DOB = "Invalid DOB";
	public static final String ALERT_MSG_SELECT_GENDER = "Invalid gender";

	// ----------------------End----------------------------- Alert //

	// ----------------------Start---------------------------- Validations //

	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}"
					+ "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}"
					+ "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");

	// ----------------------End----------------------------- Validations //

}
