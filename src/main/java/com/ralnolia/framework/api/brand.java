/*
 * Holds one brand profile, read from a key-value map or built from an id alone, with a getter for
 * each field. Most string fields start as the empty string, so a missing or null entry makes the
 * getter return "". brand_website, brand_logo and brand_logo_url start as null instead.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class brand {

	
	private int id;
	private String brand_name = "";
	private String brand_website;
	private String brand_logo;
	private String tag = "";
	private String registered_address = "";
	private String info_brand = "";
	private String call_center_toll_free = "";
	private String call_center_timings = "";
	private String customer_service_email = "";
	/**
	 * Stays false unless the map has a non-null chat_support entry.
	 */
	private boolean chat_support;
	private String most_popular_model = "";
	private String new_upcoming_model = "";
	private String facebook_page = "";
	/**
	 * Filled from the map key twitter_handle, not twitter_page.
	 */
	private String twitter_page = "";
	private String last_launched_device = "";
	private String brand_origin = "";
	private String brand_started = "";
	
	
	private String brand_perception = "";
	private String brand_in_news = "";
	private String warranty_guidelines = "";
	private String creation_date = "";
	private String last_modified_date = "";
	/**
	 * Kept as a String, so the map must hold text here; a numeric value under avg_selling_price
	 * throws ClassCastException.
	 */
	private String avg_selling_price = "";
	/**
	 * no_of_models, ralnolia_rating and user_rating default to 0, so through the getters a missing
	 * value looks the same as a real zero.
	 */
	private int no_of_models;	
	private int ralnolia_rating;
	private int user_rating;
	private String brand_logo_url;
	
	
	/**
	 * Sets only id; the strings keep their initial "" or null and the other ints stay 0.
	 */
	public brand(int id){
		this.id = id;
	}
	/**
	 * Walks each key once and copies the ones it recognises; unknown keys are ignored. Null values
	 * are skipped, which leaves the initial "" or 0 in place, and a null map leaves every field at
	 * its initial value. The int fields id, no_of_models, ralnolia_rating and user_rating need
	 * Integer values, and chat_support needs a Boolean. Any other type throws ClassCastException
	 * and construction fails.
	 */
	public brand(Map<String,Object> mapper) {
		if(mapper != null) {
			for(String key : mapper.keySet()) {
				if(mapper.containsKey(key)) {
					if(mapper.get(key) == null)
						continue;
					if(key.equals("id"))
						this.id = (int) mapper.get(key);
					if(key.equals("brand_name"))
						this.brand_name = (String) mapper.get(key);
					if(key.equals("no_of_models"))
						this.no_of_models = (int) mapper.get(key);
                    if(key.equals("avg_selling_price"))
                    	this.avg_selling_price = (String) mapper.get(key);
                    if(key.equals("last_launched_device"))
                    	this.last_launched_device = (String)mapper.get(key);
                    if(key.equals("tag"))
                    	this.tag = (String) mapper.get(key);
                    if(key.equals("registered_address"))
                    	this.registered_address = (String) mapper.get(key);
                    if(key.equals("info_brand"))
                    	this.info_brand = (String) mapper.get(key);
                    if(key.equals("call_center_toll_free"))
                    	this.call_center_toll_free = (String) mapper.get(key);						
                    if(key.equals("call_center_timings"))
                    	this.call_center_timings = (String)mapper.get(key);
                    // The value is cast to Boolean and then unboxed into the primitive field, so a
                    // String such as "true" throws ClassCastException.
                    if(key.equals("chat_support"))
                    	this.chat_support = (Boolean) mapper.get(key);
                    if(key.equals("customer_service_email"))
                    	this.customer_service_email = (String) mapper.get(key);
                    if(key.equals("brand_website"))
                    	this.brand_website = (String) mapper.get(key);						
                    if(key.equals("brand_logo"))
                    	this.brand_logo = (String) mapper.get(key);
                    
                    if(key.equals("most_popular_model"))
                    	this.most_popular_model = (String) mapper.get(key);
                    if(key.equals("new_upcoming_model"))
                    	this.new_upcoming_model = (String) mapper.get(key);
                    if(key.equals("brand_perception"))
                    	this.brand_perception = (String) mapper.get(key);						
                    if(key.equals("brand_in_news"))
                    	this.brand_in_news = (String)mapper.get(key);
                    if(key.equals("warranty_guidelines"))
                    	this.warranty_guidelines = (String) mapper.get(key);
                    if(key.equals("creation_date"))
                    	this.creation_date = (String) mapper.get(key);
                    if(key.equals("last_modified_date"))
                    	this.last_modified_date = (String) mapper.get(key);
                    if(key.equals("facebook_page"))
                    	this.facebook_page = (String) mapper.get(key);						
                    // The map key is twitter_handle while the field and getter use twitter_page,
                    // so a map entry named twitter_page is ignored.
                    if(key.equals("twitter_handle"))
                    	this.twitter_page = (String)mapper.get(key);
                    // Reading the literal "brand_origin" returns the same value as reading key,
                    // because this branch runs only when key equals that string.
                    if(key.equals("brand_origin"))
                    	this.brand_origin = (String) mapper.get("brand_origin");
                    if(key.equals("brand_started"))
                    	this.brand_started = (String) mapper.get(key);
                    if(key.equals("ralnolia_rating"))
                    	this.ralnolia_rating = (int) mapper.get(key);						
                    if(key.equals("user_rating"))
                    	this.user_rating = (int)mapper.get(key);	
                    if(key.equals("brand_logo_url"))
                    	this.brand_logo_url = (String)mapper.get(key);
				}
			}
		}
	}
	
	public String getBrand_origin() {
		return brand_origin;
	}
	public String getBrand_started() {
		return brand_started;
	}
	
	public int getId() {
		return this.id;
	}
	public String getBrand_logo_url() {
		return brand_logo_url;
	}
	
	public String getBrand_name() {
		return brand_name;
	}


	public int getNo_of_models() {
		return no_of_models;
	}


	public String getAvg_selling_price() {
		return avg_selling_price;
	}


	public String getLast_launched_device() {
		return last_launched_device;
	}


	public String getTag() {
		return tag;
	}


	public String getRegistered_address() {
		return registered_address;
	}


	public String getInfo_brand() {
		return info_brand;
	}


	public String getCall_center_toll_free() {
		return call_center_toll_free;
	}


	public String getCall_center_timings() {
		return call_center_timings;
	}


	public boolean isChat_support() {
		return chat_support;
	}


	public String getCustomer_service_email() {
		return customer_service_email;
	}


	public String getBrand_website() {
		return brand_website;
	}


	public String getBrand_logo() {
		return brand_logo;
	}


	public String getMost_popular_model() {
		return most_popular_model;
	}


	public String getNew_upcoming_model() {
		return new_upcoming_model;
	}


	/**
	 * Returns the value stored from the twitter_handle key, or "" if there was none.
	 */
	public String getTwitter_page() {
		return twitter_page;
	}
	public String getBrand_perception() {
		return brand_perception;
	}


	public String getBrand_in_news() {
		return brand_in_news;
	}


	public String getWarranty_guidelines() {
		return warranty_guidelines;
	}


	public String getCreation_date() {
		return creation_date;
	}


	public String getLast_modified_date() {
		return last_modified_date;
	}


	public String getFacebook_page() {
		return facebook_page;
	}


	public int getRalnolia_rating() {
		return ralnolia_rating;
	}


	public int getUser_rating() {
		return user_rating;
	}
	
}
