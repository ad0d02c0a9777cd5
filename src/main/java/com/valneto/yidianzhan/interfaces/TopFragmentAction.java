/*
 * Action interface with a single no-argument, no-result test method.
 */
package com.valneto.yidianzhan.interfaces;

public interface TopFragmentAction {
    public void test();
}
