/*
 * List of star edges with status and total count; toString renders JSON.
 */
package com.talvafen.troveapi.models;

import com.google.gson.Gson;

import java.util.List;

public class StarsResponse {
	ResponseStatus status;
	public List<Edge> stars;
	int totalCount;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
