/*
 * Performs one synchronous HTTP GET or POST described by a RequestSpec. The body is either
 * streamed to a TransferCallback with cancellation checks, or returned whole as bytes. Each call
 * builds a fresh client that uses the spec's timeout for both connecting and reading. The client
 * goes through a WAP proxy when ApnDetector reports one, then executeRequest sends the request and
 * records a ResponseStatus in lastResponse. The client's connection manager is shut down at the
 * end of every call, so no client is reused across downloads.
 */
package com.oblaren.gfc.download2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Downloads HTTP resources.<br>
 * Synchronous request is performed using provided URI.<br>
 * Requests' URIs are never escaped, so they have to be safe.<br>
 */
public final class HttpFetcher {
	/**
	 * Fixed at construction; every download through this fetcher repeats the same request.
	 */
	private final RequestSpec request;
	/**
	 * Status of the most recent response; it is reset at the start of each executeRequest, so a
	 * call that throws leaves it null.
	 */
	private ResponseStatus lastResponse = null;

	
	public HttpFetcher(RequestSpec request) {
		assert(request != null);
		this.request = request;
	}
	
	/*
	 * Performs HTTP transaction.
	 */
	private final HttpResponse executeRequest(HttpClient client) throws IOException {
		HttpResponse response = null;
		
		lastResponse = null;
		
    	// POST parameters go in a UTF-8 form-encoded body; with a null or empty list the POST is
    	// sent without a body.
    	if (request.isPost()) {
    		final HttpPost h = new HttpPost(request.getUrl());
    		List params = request.getParams();
    		
    		if ((params != null) && (!params.isEmpty())) {
    			h.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
    		}
    		
			response = client.execute(h);
    		
    	} else {
    		HttpGet h = null;
    		List params = request.getParams();
    		
    		if ((params != null) && (!params.isEmpty())) {
    			String query = URLEncodedUtils.format(params, HTTP.UTF_8);
    			h = new HttpGet(request.getUrl() + "?" + query);
    			
    		} else {
    			h = new HttpGet(request.getUrl());
    		}
    		
			response = client.execute(h);
    	}
    	
    	if (response != null) {
    		lastResponse = new ResponseStatus(response);
    	}
    	
		return response;
	}
	
	/*
	 * Prepares a HTTP client.
	 */
	private final HttpClient createClient() {
        HttpParams params = new BasicHttpParams();
        // The same millisecond value bounds both connecting and each socket read, e.g. 15000 means
        // up to 15 s for each.
        HttpConnectionParams.setConnectionTimeout(params, request.getTimeout());
        HttpConnectionParams.setSoTimeout(params, request.getTimeout());
        return new DefaultHttpClient(params);
	}
	
	/*
	 * Applies proxy settings to a HTTP client when necessary.
	 */
	private static void applyProxy(Context context, HttpClient client) {
		ApnType apnType = ApnDetector.detectApnType(context);
		// Only the two WAP types change the client; each gets its own proxy host on port 80, set
		// as the default route proxy, while all other types connect directly.
		if (apnType.equals(ApnType.TYPE_CM_CU_WAP) || apnType.equals(ApnType.TYPE_CT_WAP)) {
			HttpHost proxy = null;
            if (apnType.equals(ApnType.TYPE_CT_WAP)) 
            {
            	proxy = new HttpHost("10.0.0.200", 80); 
            } 
            else 
            {
            	proxy = new HttpHost("10.0.0.172", 80); 
            }
            
            HttpParams params = client.getParams();
    		params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
	}
	
	/**
	 * Downloads the requested resource using provided callback.
	 * 
	 * @return 		<code>true</code> for success (callback's onSuccess is called), 
	 * 				<code>false</code> for various failures or cancellation.
	 */
	public final boolean download(Context 		  context /* in */,
								  TransferCallback callback /* in */, 
								  CancelCheck      cancel  /* in */) {
		assert(callback != null);
		assert(cancel   != null);
		
		InputStream in = null;
		// Result codes: 0 success, -1 cancelled, -2 network, protocol or response error, -3
		// refused by the callback.
		int lastError  = -2;
		
		final HttpClient client = createClient();
		
		try {
			// Each failure sets its code and breaks out of this labeled block, so cleanup and
			// reporting below happen in one place; cancellation is polled after onStart, after the
			// response, after the entity, after the stream and before every read.
			transfer: {
				applyProxy(context, client);
				
				callback.onStart();
				
				if (cancel.isCancelled()) {
					lastError = -1;
					break transfer;
				}
				
	            // Prepare a request object
				final HttpResponse response = executeRequest(client);
				if (cancel.isCancelled()) {
					lastError = -1;
					break transfer;
				}
				
				if (response == null) {
					lastError = -2;
					break transfer;
				}
				
				final ResponseStatus status = lastResponse;
				// prepare runs after the response arrives but before its entity is examined;
				// returning false ends the transfer with -3.
				if (callback.prepare() == false) {
					lastError = -3;
					break transfer;
				}
				
				final HttpEntity entity = response.getEntity();
				if (cancel.isCancelled()) {
					lastError = -1;
					break transfer;
				}
				
				if (entity == null) {
					lastError = -2;
					break transfer;
				}
				
				final long len = entity.getContentLength();
				// Lengths beyond int range count as an error; an unknown length (negative from
				// getContentLength) is passed on to onLengthKnown unchanged.
				if (len > Integer.MAX_VALUE) {
					lastError = -2;
					break transfer;
				}
				
				if (callback.onLengthKnown(len) == false) {
					lastError = -3;
					break transfer;
				}
				
				in = entity.getContent();
				if (cancel.isCancelled()) {
					lastError = -1;
					break transfer;
				}
				
				if (in == null) {
					lastError = -2;
					break transfer;
				}
				
				callback.onDataStart();
				
	            byte[] buf = new byte[4096];
	            while (true) {
	    			if (cancel.isCancelled()) {
	    				lastError = -1;
	    				break transfer;
	    			}
	            	
	                // The same 4096-byte buffer is reused for every chunk, and onData gets the
	                // count actually read, so the callback has to consume the bytes before
	                // returning.
	                long read = in.read(buf);
	                if (read == -1) {
	          			// success
	                	lastError = 0;
	                    break transfer;
	                }
	                
	                if (callback.onData(buf, read) == false) {
	                	lastError = -3;
	                	break transfer;
	                }
	            }
			}
        	
		} catch (ClientProtocolException e) {
			lastError = -2;
			
		} catch (IOException e) {
			lastError = -2;
		
		} catch (IllegalStateException e) {
			
			lastError = -2;
			
		} catch (Exception e) {
			
			lastError = -2;
		
		} catch (Throwable t) {
			// Errors that are not Exceptions skip the cleanup below, so the stream and client are
			// released here before rethrowing.
			if (in != null) {
				try {
					in.close();
					
				} catch (IOException e) {}
			}
			
			if (client != null) {
   				client.getConnectionManager().shutdown();
			}
			
			throw t;
		}
		
		// the stream is closed here only after a complete transfer
		if ((in != null) && (lastError == 0)) {
			try {
				in.close();
				
			} catch (IOException e) {}
		}
		
		// Shutting down the connection manager releases the connection whatever the outcome.
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		
		// report
		switch (lastError) {
		// Exactly one terminal callback runs per download: onError, onCancel, onSuccess, or
		// onFinish for -3 and any other code.
		case -2: // error
			callback.onError();
			break;
			
		case -1: // cancel
			callback.onCancel();
			break;
			
		case  0: // no error
			callback.onSuccess();
			break;
	
		default: // abort
		case -3:
			// callback has reported first error
			callback.onFinish();
			break;
			
		}
		
		// True exactly when onSuccess was reported.
		return lastError == 0;
	}
	
	/**
	 * Buffers the whole body in memory, with no callbacks or cancellation; it returns null when
	 * the response or entity is missing or any exception occurs, and the HTTP status code is not
	 * checked.
	 */
	public final byte[] downloadBytes(Context context /* in */) {
        
        byte[] rtn  	 = null;
        
    	final HttpClient client = createClient();
    	
		try {
			applyProxy(context, client);
			
	        // Prepare a request object
			final HttpResponse response = executeRequest(client);
			if (response == null) {
				return null;
			}
			
			final HttpEntity entity = response.getEntity();
			if (entity == null) {
				return null;
			}
			
        	rtn = EntityUtils.toByteArray(entity);
        	
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
        } catch (IllegalStateException e) {
        } catch (Exception e) {
		} finally {
			if (client != null) {
   				client.getConnectionManager().shutdown();
			}
		}
        
         // success
       	return rtn;
	}
	
}
