/*
 * Mutable holder for one String, null until setValue is called.
 */
package com.mirovel.forum.base;

public class TextHolder {
	private String value;

	public void setValue(String str) {
		value = str;
	}
	
	public String getValue() {
		return value;
	}
}
