/*
 * Holds error details as public string fields, with a toString that lists each field in single
 * quotes.
 */
package com.http.base;

public class ErrorRespose {
	public String name;
	public String msg;
	public String code;
	public String status;
	public String type;

	@Override
	public String toString() {
		// A null field prints as 'null' inside its quotes.
		return "ErrorRespose{" +
				"name='" + name + '\'' +
				", msg='" + msg + '\'' +
				", code='" + code + '\'' +
				", status='" + status + '\'' +
				", type='" + type + '\'' +
				'}';
	}
}
