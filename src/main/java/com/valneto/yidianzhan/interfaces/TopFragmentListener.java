/*
 * Listener interface whose one method receives a String message.
 */
package com.valneto.yidianzhan.interfaces;

public interface TopFragmentListener {
    public void testEvent(String message);
}
