/*
 * Base type that carries only an int id, read through getId.
 */
package com.ralnolia.framework.api;

public class model {

	protected int id;
	
	public int getId() {
		return this.id;
	}
}
