// Stand-in for the Cymevia SDK's server: knows the apps registered with it and answers an init request with the app's properties.
package com.cymevia.sdk.server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
	private static final Map<String, String[]> apps = new HashMap<>();

	/** Registers a publisher's app as its dashboard would: id, token and the bidder page's link. */
	public static synchronized void register(String publisherId, String token, String bidderHtmlLink) {
		apps.put(publisherId, new String[] {token, bidderHtmlLink});
	}

	/** The app's properties as JSON; an unknown id or a wrong token is refused. */
	public static synchronized String initSdk(String publisherId, String token) throws IOException, JSONException {
		String[] app = apps.get(publisherId);
		if (app == null || !app[0].equals(token)) throw new IOException("401 unknown publisher id or token");
		return new JSONObject().put("rtb_bidder_html_link", app[1]).toString();
	}
}
