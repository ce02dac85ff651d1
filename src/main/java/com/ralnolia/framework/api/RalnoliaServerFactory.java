package com.ralnolia.framework.api;

import com.ralnolia.framework.api.impl.JsonRalnoLiaServerFactory;

public class RalnoliaServerFactory {
	/**
	 * Private, so the class is used only through its static method.
	 */
	private RalnoliaServerFactory(){
		
	}
	
	/**
	 * Delegates to the JSON implementation, so callers depend only on the RalnoliaServer
	 * interface.
	 */
	public static RalnoliaServer getServer(final String baseurl, final String api_key,final  String api_secret){
		return JsonRalnoLiaServerFactory.getServer(baseurl, api_key, api_secret);
	} 
}
