/*
 * Status plus one star edge; toString renders JSON via Gson.
 */
package com.talvafen.troveapi.models;

import com.google.gson.Gson;

public class StarResponse {
	ResponseStatus status;
	public Edge star;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
