// Stand-in for xUtils (not served by any registry): the request method HttpUtils sends (POST, the only one its callers use).
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
