/*
 * Builds an AppStore from a JSON object, passing its constructor the object's fields as a map, or
 * null when the object is empty.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.AppStore;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class AppStoreBuilder extends JSONBuilder<AppStore> {
	
	@Override
	public AppStore build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// On a conversion error the map stays null.
			e.printStackTrace();
		}
		return new AppStore(jsonObjectMap);
	}

}
