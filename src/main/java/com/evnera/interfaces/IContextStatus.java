/*
 * Declares five lifecycle callbacks: create, save instance state, resume, pause and destroy.
 */
package com.evnera.interfaces;

import android.os.Bundle;

public interface IContextStatus {

	void onCreate(Bundle savedInstanceState);
	
	void onSaveInstanceState(Bundle outState);
	
	void onResume();
	
	void onPause();

	void onDestroy();
}
