/*
 * Converts a JSON object into a Retailer by passing the object's map to the constructor; an empty
 * object passes null.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.Retailer;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class RetailerBuilder extends JSONBuilder<Retailer> {
	
	@Override
	public Retailer build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// A conversion exception is printed, and the Retailer is built from null.
			e.printStackTrace();
		}
		return new Retailer(jsonObjectMap);
	}
	
	

}
