/*
 * Declares one no-argument callback, notifyView, that implementers supply for other code to
 * invoke.
 */
package com.evnera.interfaces;

public interface INotifyData {
	void notifyView();
}
