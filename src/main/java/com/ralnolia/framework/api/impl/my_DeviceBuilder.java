/*
 * Converts a JSON object into a my_Device, giving the constructor the object's map, or null for an
 * empty object.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.my_Device;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class my_DeviceBuilder extends JSONBuilder<my_Device> {
	
	@Override
	public my_Device build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// A failed conversion is printed and also leaves null.
			e.printStackTrace();
		}
		return new my_Device(jsonObjectMap);
	}
}
