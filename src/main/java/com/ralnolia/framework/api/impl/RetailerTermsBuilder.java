/*
 * Creates RetailerTerms from a JSON object: non-empty input becomes a map for the constructor, and
 * empty input gives it null.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.RetailerTerms;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class RetailerTermsBuilder extends JSONBuilder<RetailerTerms>{

	@Override
	public RetailerTerms build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// Conversion exceptions are printed, so the map stays null.
			e.printStackTrace();
		}
		return new RetailerTerms(jsonObjectMap);
	}

	
	
}
