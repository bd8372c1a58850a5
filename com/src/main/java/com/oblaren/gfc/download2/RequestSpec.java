/*
 * Holds one request: URL, method flag, timeout and a parameter list. The constructor always sets
 * post to false. The params list starts empty and getParams returns that same list, so parameters
 * are added through it.
 */
package com.oblaren.gfc.download2;

import java.util.LinkedList;
import java.util.List;

/**
 * Transfer request specification.
 */
public final class RequestSpec {
	private final String 		   url;
	private final boolean 		   post;
	private final List params = new LinkedList();
	private final int 			   timeoutMs; 

	
	public RequestSpec(String url /* in */,
					   int    timeoutMs /* in */) {
		assert((url != null) && (url.length() > 0));
		assert(timeoutMs > 0);
		
		this.url 		= 	 url;
		this.post 		=   false;
		this.timeoutMs  = timeoutMs;
	}
	
	public final String getUrl() {
		return url;
	}
	
	public final boolean isPost() {
		return post;
	}
	
	public final List getParams() {
		return params;
	}
	
	public final int getTimeout() {
		return timeoutMs;
	}
	
}
