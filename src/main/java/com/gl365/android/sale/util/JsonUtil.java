/*
 * Produces indented JSON strings with Gson pretty printing from three kinds of input: raw JSON
 * text, org.json objects, or any Java object. Each result begins with a newline.
 */
package com.gl365.android.sale.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public class JsonUtil {

	
	/**
	 * 美化Json排版
	 *
	 * @param uglyJSONString
	 * @return
	 */
	public static String getPrettyJson(final String uglyJSONString) {
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		JsonParser jp = new JsonParser();
		// Malformed input makes JsonParser throw a Gson syntax exception.
		JsonElement je = jp.parse(uglyJSONString);
		String prettyJsonString = "\n"+gson.toJson(je);
		return prettyJsonString;
	}
	/**
	 * 美化Json排版
	 *
	 * @param obj
	 * @return
	 */
	public static String getPrettyJson(final JSONObject obj){
		// Going through the text keeps the JSON content itself. Passing the JSONObject to the
		// Object overload would make Gson serialize its internal fields instead.
		String jsonMsg = obj.toString();
		return getPrettyJson(jsonMsg);
	}

	/**
	 * 美化Json排版
	 *
	 * @param obj
	 * @return
	 */
	public static String getPrettyJson(final Object obj){
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		// A null object yields a newline followed by the text null.
		String prettyJsonString = "\n"+gson.toJson(obj);
		return prettyJsonString;
	}


}
