/*
 * Maps a JSON object onto a Promoter: its fields go to the constructor as a map, or null when the
 * object is empty.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.Promoter;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class PromoterBuilder extends JSONBuilder<Promoter>{
	
	@Override
	public Promoter build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// Failures print a trace and leave the map null.
			e.printStackTrace();
		}
		return new Promoter(jsonObjectMap);
	}

}
