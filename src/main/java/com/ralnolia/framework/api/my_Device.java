/*
 * Holds a device known only by its int id, set directly or read from a map.
 */
package com.ralnolia.framework.api;

import java.util.Map;

public class my_Device {

	
	
	private int id;
	
	
	public my_Device(int id) {
		this.id = id;
	}
	/**
	 * Only the id key is read and it must hold an Integer; other keys and null values are ignored.
	 */
	public my_Device(Map<String,Object> mapper) {
		if(mapper != null) {
			for(String key : mapper.keySet()) {
				if(mapper.containsKey(key)) {
					if(mapper.get(key) == null)
						continue;
					if(key.equals("id"))
						this.id = (int) mapper.get(key);
				}
			}
		}
	}
	
	public int getId() {
		return this.id;
	}
}
