package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.WSError;
import com.ralnolia.framework.json.JSONBuilder;

import org.json.JSONObject;

public class WSErrorBuilder extends JSONBuilder<WSError> {

	/**
	 * The document is not read: every error built here has the text "failure" and the code 1.
	 */
	public WSError build(String methodname, JSONObject jsondoc) {
		String failed_str = "failure";
		String error;
		Integer i = Integer.parseInt("1");
		error = failed_str;
		return new WSError(methodname,error,i);
	}

	
	public WSError build(String methodname,String error) {
		Integer i = Integer.parseInt("1");
		return new WSError(methodname,error,i);
	}
	
	@Override
	public WSError build(JSONObject jsondoc) {
		// Delegates with an empty method name.
		return build("",jsondoc);
	}



}
