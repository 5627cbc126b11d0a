/*
 * Turns raw server response text into a record count or lists of typed entry objects. Each list
 * method parses the top-level object, takes the named array, and rebuilds every element as its own
 * wrapper by re-serialising it to text. Failures are logged and swallowed, so callers receive a
 * list, possibly empty, and the count falls back to zero.
 */
package com.mivolor.network;

import com.mivolor.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class JsonParser {

       /**
        * Returns 0 both when the key is absent and when the response is not valid JSON, so a zero
        * alone cannot tell an empty result from a bad response.
        */
       public static int getTotalRecords(String response) {

	    int totalRecords = 0;

	    try {

		JSONObject obj = new JSONObject(response);

		if (obj.has("total_records")) {
		    totalRecords = obj.getInt("total_records");
		}

	    } catch (JSONException e) {
		totalRecords = 0;
		Logger.printStackTrace(e);
	    }

	    return totalRecords;

	}

       public static ArrayList<JSONObjectApp> getAppDetail(
		String response) {

	    ArrayList<JSONObjectApp> list_Post_data = new ArrayList<JSONObjectApp>();

	    try {

		JSONObject obj = new JSONObject(response);

		JSONArray posts = obj.getJSONArray("app_list");

		if (posts.length() > 0) {

		    // The list is filled as the loop goes, so if an element fails midway, e.g. element 1
		    // of 3 is not an object, the catch returns the list holding only element 0.
		    list_Post_data = new ArrayList<JSONObjectApp>();

		    for (int k = 0; k < posts.length(); k++) {

			JSONObjectApp post = new JSONObjectApp(posts.getJSONObject(k).toString());
			list_Post_data.add(post);

		    }
		}
	    } catch (Exception ex) {
		Logger.printStackTrace(ex);
	    }

	    return list_Post_data;
	}
       

       public static ArrayList<JSONObjectImageData> getImageDownloadDetail(
   		String response, String json_array_obj) {

   	    ArrayList<JSONObjectImageData> list_Post_data = new ArrayList<JSONObjectImageData>();

   	    try {

   		JSONObject obj = new JSONObject(response);

   		// The array key comes from the caller, so one method serves every image category listing.
   		JSONArray posts = obj.getJSONArray(json_array_obj);

   		if (posts.length() > 0) {

   		    list_Post_data = new ArrayList<JSONObjectImageData>();

   		    for (int k = 0; k < posts.length(); k++) {

   			JSONObjectImageData post = new JSONObjectImageData(posts.getJSONObject(k).toString());
   			list_Post_data.add(post);

   		    }
   		}
   	    } catch (Exception ex) {
   		Logger.printStackTrace(ex);
   	    }

   	    return list_Post_data;
   	}
       
       
       public static ArrayList<JSONObjectADData> getAdDetail(
     		String response) {

     	    ArrayList<JSONObjectADData> list_Post_data = new ArrayList<JSONObjectADData>();

     	    try {

     		JSONObject obj = new JSONObject(response);

     		JSONArray posts = obj.getJSONArray("ad");

     		if (posts.length() > 0) {

     		    list_Post_data = new ArrayList<JSONObjectADData>();

     		    for (int k = 0; k < posts.length(); k++) {

     			JSONObjectADData post = new JSONObjectADData(posts.getJSONObject(k).toString());
     			list_Post_data.add(post);

     		    }
     		}
     	    } catch (Exception ex) {
     		Logger.printStackTrace(ex);
     	    }

     	    return list_Post_data;
     	}

}
