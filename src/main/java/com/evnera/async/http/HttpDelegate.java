/*
 * Holds one shared asynchronous HTTP client for this package and sends station-file requests
 * through it. Every URL first passes through url() so the server address can be redirected at run
 * time.
 */
package com.evnera.async.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpDelegate {
    public static final String TAG = HttpDelegate.class.getSimpleName();

    public static AsyncHttpClient client = new AsyncHttpClient();
    static {
        // Applies to every request on the shared client, since HttpUtil uses the same instance;
        // the value is in milliseconds.
        client.setTimeout(21000);
    }

    /**
     * The server address setting: the system property evnera.server (scheme://host:port) takes the
     * place of the address the URLs are written with.
     */
    static String url(String url) {
        String server = "http://203.0.113.10:8080";
        // Only a URL that begins with the built-in prefix is rewritten, and its path is kept. Any
        // other URL, such as a full download link on another host, is returned unchanged, as is
        // every URL when the property is unset.
        return url.startsWith(server) ? System.getProperty("evnera.server", server) + url.substring(server.length()) : url;
    }

    public void queryStationFile(String version, JsonHttpResponseHandler response) {
        final String URL = "http://203.0.113.10:8080/happyevadmin/station/queryStationFile.htm";

        RequestParams params = new RequestParams();
        params.put("version", version);

        client.get(url(URL), params, response);
    }

    public void downloadFile(String url, FileAsyncHttpResponseHandler response) {
        client.get(url(url), response);
    }
}
