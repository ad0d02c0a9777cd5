/*
 * Declares one test call that takes a String.
 */
package com.valneto.yidianzhan.interfaces;

public interface MidFragmentAction {
	void testAction(String test);
}
