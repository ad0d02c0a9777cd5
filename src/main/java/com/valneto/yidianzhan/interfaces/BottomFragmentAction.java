/*
 * Declares one test call that takes a TestBean.
 */
package com.valneto.yidianzhan.interfaces;

import com.valneto.yidianzhan.beans.TestBean;

public interface BottomFragmentAction {
	void testAction(TestBean testBean);
}
