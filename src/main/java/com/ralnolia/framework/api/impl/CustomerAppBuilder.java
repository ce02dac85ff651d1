/*
 * Converts a JSON object into a CustomerApp by wrapping its key-value map; an empty object yields
 * a CustomerApp built from a null map.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.CustomerApp;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class CustomerAppBuilder extends JSONBuilder<CustomerApp> {
	
	@Override
	public CustomerApp build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// A thrown conversion error is printed, not rethrown.
			e.printStackTrace();
		}
		return new CustomerApp(jsonObjectMap);
	}

}
