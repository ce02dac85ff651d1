/*
 * Builds a brand from a JSON object, passing its fields as a map, or null when the object is empty
 * or conversion throws.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.brand;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class brandbuilder extends JSONBuilder<brand>{

	@Override
	public brand build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Empty input still yields a brand.
		return new brand(jsonObjectMap);
	}
	
}
