/*
 * Copies the status line of an HttpResponse into final fields at construction.
 */
package com.oblaren.gfc.download2;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;

public final class ResponseStatus {
	private final int protocolMajor;
	private final int protocolMinor;
	private final String protocolName;
	private final String protocolVersionText;
	private final String reasonPhrase;
	private final int statusCode;
	
	public ResponseStatus(HttpResponse response) {
		// E.g. "HTTP/1.1 200 OK" gives name "HTTP", major 1, minor 1, version text "HTTP/1.1",
		// reason "OK" and code 200.
		ProtocolVersion version = response.getStatusLine().getProtocolVersion();
		protocolMajor = version.getMajor();
		protocolMinor = version.getMinor();
		protocolName  = version.getProtocol();
		protocolVersionText = response.getStatusLine().getProtocolVersion().toString();
		
		reasonPhrase = response.getStatusLine().getReasonPhrase();
		statusCode   = response.getStatusLine().getStatusCode();
	}
}
