package com.dralavan.psa.probe;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.google.gson.Gson;
import com.ralnolia.framework.api.RalnoliaServer;
import com.ralnolia.framework.api.RalnoliaServerFactory;

import java.util.ArrayList;

/**
 * Base of the probe handlers: process() reads the device, makeContentProviderOperations() stores
 * what it read, SyncToServer() posts the stored rows.
 */
public abstract class ProbeHandler {

	protected Context mContext;
	protected Gson gson;
	protected RalnoliaServer server;

	public ProbeHandler(Context ctx) {
		mContext = ctx;
		gson = new Gson();
		server = RalnoliaServerFactory.getServer("https://server.example", null, null);
	}

	public abstract void process();

	public abstract void makeContentProviderOperations(ArrayList<ContentProviderOperation> list);

	public abstract void SyncToServer();
}
