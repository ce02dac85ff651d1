/*
 * Produces a PersonaScreenPreference from a JSON object by converting non-empty input to a map;
 * empty input gives the constructor null.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.PersonaScreenPreference;
import com.ralnolia.framework.data.util.JsonUtil;
import com.ralnolia.framework.json.JSONBuilder;

import java.util.Map;

import org.json.JSONObject;

public class persona_screenpreference_builder extends JSONBuilder<PersonaScreenPreference>{
	
	@Override
	public PersonaScreenPreference build(JSONObject jsondoc) {
		Map<String,Object> jsonObjectMap = null;
		try{
			if (!JsonUtil.isEmptyObject(jsondoc)){
				jsonObjectMap = JsonUtil.toMap(jsondoc);
			}
		}
		catch(Exception e){
			// Exceptions during conversion are printed, not rethrown, so a PersonaScreenPreference
			// is still returned.
			e.printStackTrace();
		}
		return new PersonaScreenPreference(jsonObjectMap);
	}
}
