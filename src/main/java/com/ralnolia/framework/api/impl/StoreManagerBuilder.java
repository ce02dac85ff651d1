/*
 * Builds a StoreManager from a JSON object's key-value map, or from null when the object is empty
 * or fails to convert.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.StoreManager;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class StoreManagerBuilder extends JSONBuilder<StoreManager>  {
	
	@Override
	public StoreManager build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// Printing the trace lets build return a StoreManager regardless.
			e.printStackTrace();
		}
		return new StoreManager(jsonObjectMap);
	}
}
