package com.evnera.async.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpDelegate {
    public static final String TAG = HttpDelegate.class.getSimpleName();

    public static AsyncHttpClient client = new AsyncHttpClient();
    static {
        client.setTimeout(21000);
    }

    public void queryStationFile(String version, JsonHttpResponseHandler response) {
        final String URL = "http://203.0.113.10:8080/happyevadmin/station/queryStationFile.htm";

        RequestParams params = new RequestParams();
        params.put("version", version);

        client.get(URL, params, response);
    }

    public void downloadFile(String url, FileAsyncHttpResponseHandler response) {
        client.get(url, response);
    }
}
