/*
 * Status plus one pick edge; toString renders JSON via Gson.
 */
package com.talvafen.troveapi.models;

import com.google.gson.Gson;

public class PickResponse {
	ResponseStatus status;
	Edge pick;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
