/*
 * Base for subclasses that turn a JSONObject into a T.
 */
package com.ralnolia.framework.json;

import org.json.JSONObject;

public abstract class JSONBuilder<T> {
    
    protected JSONObject node;

    public abstract T build( JSONObject node );
}
