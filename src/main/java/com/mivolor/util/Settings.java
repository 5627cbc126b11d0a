/*
 * Keeps a few app-wide values in the context's default SharedPreferences, behind one lazily
 * created instance that all callers share through getInstance. Each setter writes a single key and
 * commits before it returns. Each getter reads that key back and supplies a fallback when nothing
 * was stored. Two of the values are JSON strings, and their fallbacks carry a built-in catalogue,
 * so a caller that parses them gets usable content until a replacement is saved. No accessor can
 * be reached without first calling getInstance, because the constructor is private.
 */
package com.mivolor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {
   

    /**
     * The single shared instance. It stays null until the first getInstance call, and every later
     * call returns this same object for as long as the class stays loaded.
     */
    private static Settings store;
    /**
     * Assigned once in the constructor. Every accessor reads and writes through it, so all values
     * live in the same default preferences file.
     */
    private SharedPreferences pref;
    
    /**
     * Preference key names. Renaming any of these strings leaves values saved under the old name
     * unreachable, and the matching getter then silently returns its default.
     */
    private String PRE_No_THANKS = "is_false";
    private String PRE_APP_OPEN_COUNTER = "app_open_counter";
    private String PRE_IMG_DOWNLOAD_JSON = "img_download_json";
    private String PRE_FRAME_CATEGORY_COUNT = "frame_category_count";
    private String PRE_AD_JSON = "ad_json";
    
    /**
     * The context is used only to look up the default preferences and is not kept. This means the
     * instance does not hold on to whatever activity or service was passed in.
     */
    private Settings(Context ctx) {

        pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Creates the instance on first use. The context from that first call decides which
     * preferences are used, and contexts passed on later calls are ignored.
     */
    public static Settings getInstance(Context ctx) {


        if (store == null) {
            store = new Settings(ctx);
        }
        return store;
    }

    public void setNoThanks(boolean val) {
        // commit() writes synchronously on the calling thread and blocks until the value is
        // stored, so heavy use from the UI thread can stall it.
        pref.edit().putBoolean(PRE_No_THANKS, val).commit();
    }

    public boolean getNoThanks() {
        // Returns false until setNoThanks has stored a value.
        return pref.getBoolean(PRE_No_THANKS, false);
    }
    
    /**
     * Overwrites the stored counter with val. It does not add to it, so any counting has to be
     * done by the caller.
     */
    public void setAppOpenCounter(int val) {
        pref.edit().putInt(PRE_APP_OPEN_COUNTER, val).commit();
    }

    public int getAppOpenCounter() {
        // The default is 1, not 0, so the first read reports one open before anything is stored.
        // For example, a caller that reads, adds one and saves will store 2 on its first write.
        return pref.getInt(PRE_APP_OPEN_COUNTER, 1);
    }
    
    public void setCategoryCount(int val) {
        pref.edit().putInt(PRE_FRAME_CATEGORY_COUNT, val).commit();
    }

    public int getCategoryCount() {
        // Returns 0 until setCategoryCount has stored a value.
        return pref.getInt(PRE_FRAME_CATEGORY_COUNT, 0);
    }
    
    public void setImgDownloadJson(String val) {

        // The stored string replaces the whole built-in catalogue and is not checked, so malformed
        // JSON is handed back as is by getImgDownloadJson.
        pref.edit().putString(PRE_IMG_DOWNLOAD_JSON, val).commit();
    }

    public String getImgDownloadJson() {
        
        // The fallback is one JSON object with four arrays: Classic with 7 entries, Object with
        // 12, Shape with 10 and Magazine with 13. Each entry gives img_no, icon, mask and frame
        // file names, is_resource "1" and is_new "0", and every value is a quoted string, numbers
        // included.
        return pref.getString(PRE_IMG_DOWNLOAD_JSON, "{\"Classic\": [{ \"img_no\": \"1\", \"img_icon\": \"classic_icon_1.png\", \"img_mask\": \"classic_mask_1.png\", \"img_frame\": \"classic_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }, { \"img_no\": \"2\", \"img_icon\": \"classic_icon_2.png\", \"img_mask\": \"classic_mask_2.png\", \"img_frame\": \"classic_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"3\", \"img_icon\": \"classic_icon_3.png\", \"img_mask\": \"classic_mask_3.png\", \"img_frame\": \"classic_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }, { \"img_no\": \"4\", \"img_icon\": \"classic_icon_4.png\", \"img_mask\": \"classic_mask_4.png\", \"img_frame\": \"classic_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"5\", \"img_icon\": \"classic_icon_5.png\", \"img_mask\": \"classic_mask_5.png\", \"img_frame\": \"classic_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"6\", \"img_icon\": \"classic_icon_6.png\", \"img_mask\": \"classic_mask_6.png\", \"img_frame\": \"classic_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"7\", \"img_icon\": \"classic_icon_7.png\", \"img_mask\": \"classic_mask_7.png\", \"img_frame\": \"classic_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" } ], \"Object\": [{ \"img_no\": \"1\", \"img_icon\": \"object_icon_1.png\", \"img_mask\": \"object_mask_1.png\", \"img_frame\": \"object_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }, { \"img_no\": \"2\", \"img_icon\": \"object_icon_2.png\", \"img_mask\": \"object_mask_2.png\", \"img_frame\": \"object_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"3\", \"img_icon\": \"object_icon_3.png\", \"img_mask\": \"object_mask_3.png\", \"img_frame\": \"object_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"4\", \"img_icon\": \"object_icon_4.png\", \"img_mask\": \"object_mask_4.png\", \"img_frame\": \"object_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"5\", \"img_icon\": \"object_icon_5.png\", \"img_mask\": \"object_mask_5.png\", \"img_frame\": \"object_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"6\", \"img_icon\": \"object_icon_6.png\", \"img_mask\": \"object_mask_6.png\", \"img_frame\": \"object_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"7\", \"img_icon\": \"object_icon_7.png\", \"img_mask\": \"object_mask_7.png\", \"img_frame\": \"object_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"8\", \"img_icon\": \"object_icon_8.png\", \"img_mask\": \"object_mask_8.png\", \"img_frame\": \"object_frame_8.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"9\", \"img_icon\": \"object_icon_9.png\", \"img_mask\": \"object_mask_9.png\", \"img_frame\": \"object_frame_9.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"10\", \"img_icon\": \"object_icon_10.png\", \"img_mask\": \"object_mask_10.png\", \"img_frame\": \"object_frame_10.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"11\", \"img_icon\": \"object_icon_11.png\", \"img_mask\": \"object_mask_11.png\", \"img_frame\": \"object_frame_11.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"12\", \"img_icon\": \"object_icon_12.png\", \"img_mask\": \"object_mask_12.png\", \"img_frame\": \"object_frame_12.png\", \"is_resource\":\"1\", \"is_new\":\"0\" } ], \"Shape\": [{ \"img_no\": \"1\", \"img_icon\": \"shape_icon_1.png\", \"img_mask\": \"shape_mask_1.png\", \"img_frame\": \"shape_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"2\", \"img_icon\": \"shape_icon_2.png\", \"img_mask\": \"shape_mask_2.png\", \"img_frame\": \"shape_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"3\", \"img_icon\": \"shape_icon_3.png\", \"img_mask\": \"shape_mask_3.png\", \"img_frame\": \"shape_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"4\", \"img_icon\": \"shape_icon_4.png\", \"img_mask\": \"shape_mask_4.png\", \"img_frame\": \"shape_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"5\", \"img_icon\": \"shape_icon_5.png\", \"img_mask\": \"shape_mask_5.png\", \"img_frame\": \"shape_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"6\", \"img_icon\": \"shape_icon_6.png\", \"img_mask\": \"shape_mask_6.png\", \"img_frame\": \"shape_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"7\", \"img_icon\": \"shape_icon_7.png\", \"img_mask\": \"shape_mask_7.png\", \"img_frame\": \"shape_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"8\", \"img_icon\": \"shape_icon_8.png\", \"img_mask\": \"shape_mask_8.png\", \"img_frame\": \"shape_frame_8.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"9\", \"img_icon\": \"shape_icon_9.png\", \"img_mask\": \"shape_mask_9.png\", \"img_frame\": \"shape_frame_9.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"10\", \"img_icon\": \"shape_icon_10.png\", \"img_mask\": \"shape_mask_10.png\", \"img_frame\": \"shape_frame_10.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }\t], \"Magazine\": [{ \"img_no\": \"1\", \"img_icon\": \"magazine_icon_1.png\", \"img_mask\": \"magazine_mask_1.png\", \"img_frame\": \"magazine_frame_1.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"2\", \"img_icon\": \"magazine_icon_2.png\", \"img_mask\": \"magazine_mask_2.png\", \"img_frame\": \"magazine_frame_2.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"3\", \"img_icon\": \"magazine_icon_3.png\", \"img_mask\": \"magazine_mask_3.png\", \"img_frame\": \"magazine_frame_3.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"4\", \"img_icon\": \"magazine_icon_4.png\", \"img_mask\": \"magazine_mask_4.png\", \"img_frame\": \"magazine_frame_4.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"5\", \"img_icon\": \"magazine_icon_5.png\", \"img_mask\": \"magazine_mask_5.png\", \"img_frame\": \"magazine_frame_5.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"6\", \"img_icon\": \"magazine_icon_6.png\", \"img_mask\": \"magazine_mask_6.png\", \"img_frame\": \"magazine_frame_6.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"7\", \"img_icon\": \"magazine_icon_7.png\", \"img_mask\": \"magazine_mask_7.png\", \"img_frame\": \"magazine_frame_7.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"8\", \"img_icon\": \"magazine_icon_8.png\", \"img_mask\": \"magazine_mask_8.png\", \"img_frame\": \"magazine_frame_8.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"9\", \"img_icon\": \"magazine_icon_9.png\", \"img_mask\": \"magazine_mask_9.png\", \"img_frame\": \"magazine_frame_9.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"10\", \"img_icon\": \"magazine_icon_10.png\", \"img_mask\": \"magazine_mask_10.png\", \"img_frame\": \"magazine_frame_10.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"11\", \"img_icon\": \"magazine_icon_11.png\", \"img_mask\": \"magazine_mask_11.png\", \"img_frame\": \"magazine_frame_11.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"12\", \"img_icon\": \"magazine_icon_12.png\", \"img_mask\": \"magazine_mask_12.png\", \"img_frame\": \"magazine_frame_12.png\", \"is_resource\":\"1\", \"is_new\":\"0\" },{ \"img_no\": \"13\", \"img_icon\": \"magazine_icon_13.png\", \"img_mask\": \"magazine_mask_13.png\", \"img_frame\": \"magazine_frame_13.png\", \"is_resource\":\"1\", \"is_new\":\"0\" }]}");
    }
    
    public void setAdJson(String val) {

        // Replaces the fallback ad list entirely. As with the image catalogue, the content is
        // stored without any check.
        pref.edit().putString(PRE_AD_JSON, val).commit();
    }

    public String getAdJson() {
        
        // The fallback holds a single entry under "ad", with ad_no "1", an app package name, an
        // image file name in as_img and is_resource "1". All values are strings.
        return pref.getString(PRE_AD_JSON, "{\"ad\": [{\"ad_no\": \"1\",\"ad_package\": \"com.mivolor.videoeditor\",\"as_img\": \"ad_videoeditor.png\",\"is_resource\": \"1\"}]}");
    }
    
    
}
