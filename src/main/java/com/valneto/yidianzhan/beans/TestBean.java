package com.valneto.yidianzhan.beans;

/**
 * Test message passed to the fragments' testAction.
 */
public class TestBean {

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
