/*
 * Declares one test event callback carrying a String.
 */
package com.valneto.yidianzhan.interfaces;

public interface ContentBotFragmentListener {
	void testEvent(String event);
}
