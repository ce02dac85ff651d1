/*
 * Builds a RetailerApp from the key-value map of a JSON object, passing null when the object is
 * empty or conversion throws.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.RetailerApp;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class RetailerAppBuilder  extends JSONBuilder<RetailerApp> {
	
	@Override
	public RetailerApp build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Empty input still produces a RetailerApp.
		return new RetailerApp(jsonObjectMap);
	}


}
