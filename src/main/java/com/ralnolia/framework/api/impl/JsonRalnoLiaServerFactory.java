/*
 * Static factory handing out RalnoliaServer instances backed by RalnoliaServerImpl; the private
 * constructor prevents instantiation.
 */
package com.ralnolia.framework.api.impl;

import com.ralnolia.framework.api.RalnoliaServer;

@SuppressWarnings("javadoc")
public class JsonRalnoLiaServerFactory {

	private JsonRalnoLiaServerFactory() {
	}

	/**
	 * Each call creates a new server.
	 */
	public static RalnoliaServer getServer(String baseurl, String api_key, String api_secret) {
		return new RalnoliaServerImpl(baseurl, api_key, api_secret);
	}
}
