package com.ralnolia.framework.api;

/**
 * An error answer from the server; getMessage() gives its text. It extends Throwable, not
 * Exception, so callers catch it apart from their catch (Exception e).
 */
public class WSError extends Throwable {

	public WSError(String method, String message, Integer code) {
		super(message);
	}
}
