/*
 * Turns a Gson parse failure into a checked IOException that keeps its message and cause.
 */
package com.norterex.date.api;

import com.google.gson.JsonParseException;

import java.io.IOException;

class JsonException extends IOException {
	private static final long serialVersionUID = -8247637549733902252L;
	public JsonException(JsonParseException cause) {
		super(cause.getMessage());
		initCause(cause);
	}
}
