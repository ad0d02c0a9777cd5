package com.baosight.imap.rest.client;

/**
 * Result of a RestClient call, delivered on the thread of the client's Handler.
 * userData is the object given to doService, handed back unchanged.
 */
public interface RestCallback<T> {

	void onServiceDone(T result, Object userData);

	void onException(String error, Object userData);
}
