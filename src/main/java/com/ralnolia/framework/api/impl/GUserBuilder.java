/*
 * Creates a GUser from a JSON object by converting it to a map first; an empty object gives the
 * constructor null.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.GUser;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class GUserBuilder extends JSONBuilder<GUser> {

	@Override
	public GUser build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// Conversion failures are printed and also yield a null map.
			e.printStackTrace();
		}
		return new GUser(jsonObjectMap);
	}


}
