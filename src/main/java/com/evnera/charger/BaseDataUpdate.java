/*
 * Checks for and fetches the station database file. update asks the server about a version and
 * reports through QueryStationFileResponse to a StationFileListener. downloadStationFile fetches a
 * given URL, and getStationFileVersion reads the version stored in a local SQLite file. The local
 * version can be passed to update, and the url from onNeedUpdate to downloadStationFile. Both
 * network calls go through the runtime's HttpDelegate and its shared client.
 */
package com.evnera.charger;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class BaseDataUpdate {

    private static final String TAG = BaseDataUpdate.class.getSimpleName();

    public void update(String version, QueryStationFileResponse response) {
        SystemRuntime.getInstance.getHttpDelegate().queryStationFile(version, response);
    }

    public void downloadStationFile(String url, FileAsyncHttpResponseHandler response) {
        SystemRuntime.getInstance.getHttpDelegate().downloadFile(url, response);
    }

    /**
     * 获取本地数据库文件版本号
     */
    public String getStationFileVersion(String dbPath) {
        // "0" is returned when the file does not exist or tb_version has no row, so a missing
        // database still yields a version string to send.
        String version = "0";

        File f = new File(dbPath);
        if (!f.exists()) {
            return version;
        }

        // The database is opened read-only and only the first row of tb_version is read; the
        // cursor and the database are both closed before returning.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT version FROM tb_version", null);
        if (c != null) {
            if (c.moveToFirst()) {
                version = c.getString(c.getColumnIndex("version"));
            }
            c.close();
        }
        db.close();

        return version;
    }

    public interface StationFileListener {
        public static final int NETWORK_ERROR = -1;

        public void onNeedUpdate(String version, String url);

        public void onNoUpdates();

        public void onError(int code, String info, Throwable throwable);
    }

    public static class QueryStationFileResponse extends JsonHttpResponseHandler {
        private StationFileListener mListener;

        public QueryStationFileResponse(StationFileListener listener) {
            mListener = listener;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            JSONObject header = response.optJSONObject("header");

            int code = header.optInt("code");
            String info = header.optString("info");

            // Code 1 means the server offers a file and passes on the body's version and url. Code
            // -5 means there is nothing to update. Any other code goes to onError with a null
            // throwable.
            if (code == 1) {
                JSONObject body = response.optJSONObject("body");

                String url = body.optString("url");
                String version = body.optString("version");

                if (mListener != null) {
                    mListener.onNeedUpdate(version, url);
                }
            } else if (code == -5) {
				/* 无需更新 */
                if (mListener != null) {
                    mListener.onNoUpdates();
                }
            } else {
                if (mListener != null) {
                    mListener.onError(code, info, null);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                              JSONObject errorResponse) {
            if (mListener != null) {
                // Transport failures report the NETWORK_ERROR code (-1) with a fixed message and
                // pass on the throwable, unlike server errors.
                mListener.onError(StationFileListener.NETWORK_ERROR, "网络错误，请稍后重试！", throwable);
            }
        }
    }

}
