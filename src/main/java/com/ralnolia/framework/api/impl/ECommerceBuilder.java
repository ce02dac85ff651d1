/*
 * Wraps a JSON object's key-value map in a new ECommerce; empty input or a conversion exception
 * leaves the map null instead.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.ECommerce;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class ECommerceBuilder  extends JSONBuilder<ECommerce> {
	
	@Override
	public ECommerce build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// The error is only printed; no conversion exception reaches the caller.
			e.printStackTrace();
		}
		return new ECommerce(jsonObjectMap);
	}


}
