/*
 * Turns a JSON object into a CustomerProfile: non-empty input is converted to a map for the
 * constructor, otherwise the constructor gets null.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.CustomerProfile;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class CustomerProfileBuilder extends JSONBuilder<CustomerProfile> {
	
	@Override
	public CustomerProfile build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// Exceptions are printed here, so callers still receive a CustomerProfile.
			e.printStackTrace();
		}
		return new CustomerProfile(jsonObjectMap);
	}


}
