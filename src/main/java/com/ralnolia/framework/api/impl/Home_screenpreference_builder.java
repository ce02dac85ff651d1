/*
 * Produces a HomeScreenPreference from a JSON object, giving its constructor the object's map, or
 * null when the object is empty or converting it throws.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.HomeScreenPreference;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class Home_screenpreference_builder extends JSONBuilder<HomeScreenPreference>{

	@Override
	public HomeScreenPreference build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// A HomeScreenPreference is returned even for empty input.
		return new HomeScreenPreference(jsonObjectMap);
	}
	
}
