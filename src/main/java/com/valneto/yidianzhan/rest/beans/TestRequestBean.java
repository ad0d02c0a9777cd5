/*
 * Declares an empty class with no fields or methods.
 */
package com.valneto.yidianzhan.rest.beans;

public class TestRequestBean
{
}
