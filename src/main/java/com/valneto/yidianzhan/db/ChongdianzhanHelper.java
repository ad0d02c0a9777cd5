/*
 * Declares an empty class with no fields or methods.
 */
package com.valneto.yidianzhan.db;

public class ChongdianzhanHelper {
}
