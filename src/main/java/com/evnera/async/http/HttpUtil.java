/*
 * Static GET and POST shortcuts that send through HttpDelegate's shared client after the same
 * url() rewrite; only get returns a RequestHandle, which the caller can use to cancel the request.
 */
package com.evnera.async.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class HttpUtil {
	public static RequestHandle get(String urlString, RequestParams params,ResponseHandlerInterface responseHandler) {
		return HttpDelegate.client.get(HttpDelegate.url(urlString),params,responseHandler);
	}
	
	public static void post(String urlString, RequestParams params,AsyncHttpResponseHandler responseHandler) {
		 HttpDelegate.client.post(HttpDelegate.url(urlString),params,responseHandler);
	}
}
