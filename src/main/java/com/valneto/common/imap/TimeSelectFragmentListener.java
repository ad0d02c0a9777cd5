/*
 * Declares an empty type that the fragment requires its hosting activity to implement.
 */
package com.valneto.common.imap;

public interface TimeSelectFragmentListener {
}
