/*
 * Declares one test event callback carrying a String.
 */
package com.valneto.yidianzhan.interfaces;

public interface BottomFragmentListener {
	void testEvent(String event);
}
