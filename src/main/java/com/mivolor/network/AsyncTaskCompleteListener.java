package com.mivolor.network;

/**
 * Receives a server reply on the main thread, with the request code it was asked under.
 */
public interface AsyncTaskCompleteListener<T> {

	void onTaskComplete(T result, int requestCode);
}
