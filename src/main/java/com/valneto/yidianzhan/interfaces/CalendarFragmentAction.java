/*
 * Lets a host give a calendar fragment its width and height together.
 */
package com.valneto.yidianzhan.interfaces;

public interface CalendarFragmentAction {
    public void setSize(int width, int height);
}
