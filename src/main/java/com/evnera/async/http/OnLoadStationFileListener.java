/*
 * Callback interface with one argument-less method, onLoad, for listeners to implement.
 */
package com.evnera.async.http;

public interface OnLoadStationFileListener {
	void onLoad();
}
