/*
 * Creates WSError values with a method name, a message and the code 1; the JSON overload uses the
 * fixed message "failure".
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.WSError;
import com.ralnolia.framework.json.JSONBuilder;

import org.json.JSONObject;

public class WSErrorBuilder extends JSONBuilder<WSError> {

	public WSError build(String methodname, JSONObject jsondoc) {
		return new WSError(methodname,"failure",1);
	}

	
	public WSError build(String methodname,String error) {
		return new WSError(methodname,error,1);
	}
	
	@Override
	public WSError build(JSONObject jsondoc) {
		// Uses an empty method name.
		return build("",jsondoc);
	}



}
