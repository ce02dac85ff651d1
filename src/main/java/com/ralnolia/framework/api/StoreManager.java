/*
 * Holds one store manager record, filled either from a key-value map or from an id alone, and
 * exposed through read-only getters. ValidateManager, getManagersList and
 * getManagerPerformanceList in RalnoliaServer return arrays of it.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class StoreManager {
	private int id;
	private String unique_code;
	private boolean store_status;
	private String store_name;
	private String manager_name;
	private String retailer_code;
	private String retailer_name;
	private int manager_download_count;
	private double manager_revenue;
	private String contact_number;
	private String filter_categories;
	
	
	/**
	 * Copies the keys it recognises into fields and ignores all others. Null values are skipped,
	 * so that field keeps its default, and a null map leaves every field at 0, false or null. Each
	 * cast needs the exact boxed type: id and manager_download_count must be Integer,
	 * manager_revenue Double, and store_status Boolean. For example, an Integer 5 under
	 * manager_revenue throws ClassCastException.
	 */
	public StoreManager(Map<String,Object> mapper) {
		if(mapper != null) {
			for(String key : mapper.keySet()) {
				if(mapper.containsKey(key)) {
					if(mapper.get(key) == null)
						continue;
					if(key.equals("id"))
						this.id = (int) mapper.get(key);
					if(key.equals("unique_code"))
						this.unique_code = (String) mapper.get(key);
					if(key.equals("store_name"))
						this.store_name = (String) mapper.get(key);
                    if(key.equals("manager_download_count"))
                    	this.manager_download_count = (int) mapper.get(key);
                    if(key.equals("manager_revenue"))
                    	this.manager_revenue = (double) mapper.get(key);
                    if(key.equals("filter_categories"))
                    	this.filter_categories = (String)mapper.get(key);
                    if(key.equals("manager_name"))
                    	this.manager_name = (String)mapper.get(key);
                    if(key.equals("store_status"))
                    	this.store_status = (boolean) mapper.get(key);
                    if(key.equals("retailer_code"))
                    	this.retailer_code = (String) mapper.get(key);
                    if(key.equals("retailer_name"))
                    	this.retailer_name = (String) mapper.get(key);
                    if(key.equals("contact_number"))
                    	this.contact_number = (String) mapper.get(key);
				}
			}
		}
	}
	/**
	 * Sets only id; every other field stays 0, false or null.
	 */
	public StoreManager(int id) {
		this.id = id;
	}
	public int getId() {
		return this.id;
	}
	public String getStore_name() {
		return this.store_name;
	}
	/**
	 * The store code is the value read from the unique_code key.
	 */
	public String getStore_code() {
		return this.unique_code;
	}
	public String getManager_name() {
		return this.manager_name;
	}
	public boolean isStore_status() {
		return store_status;
	}
	public String getRetailer_code() {
		return retailer_code;
	}
	public String getRetailer_name() {
		return retailer_name;
	}
	public int getManager_download_count() {
		return manager_download_count;
	}
	public double getManager_revenue() {
		return manager_revenue;
	}
	public String getFilter_categories() {
		return filter_categories;
	}
	/**
	 * The phone number is the value read from the contact_number key.
	 */
	public String getStore_ph() {
		return this.contact_number;
	}
	
	

}
