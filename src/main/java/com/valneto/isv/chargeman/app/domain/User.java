/*
 * Declares an empty class with no fields or methods.
 */
package com.valneto.isv.chargeman.app.domain;

public class User {
}
