/*
 * Callbacks for the top card moving up or down, being clicked, and navigation.
 */
package com.valneto.yidianzhan.interfaces;

public interface ContentTopFragmentListener {
	void onTopCardUpToDown();
	void onTopCardDownToUp();
	void onTopCardClicked();
	void onNav();
}
