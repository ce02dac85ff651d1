/*
 * Builds a Device from a JSON object's contents as a map, passing null when the object is empty or
 * conversion fails.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.Device;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class DeviceBuilder extends JSONBuilder<Device> {
	
	@Override
	public Device build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Callers get a Device even for empty input.
		return new Device(jsonObjectMap);
	}

}
