/*
 * Declares no methods; only the type name is used.
 */
package com.valneto.yidianzhan.interfaces;

public interface CalendarFragmentListener {
}
