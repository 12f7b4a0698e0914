/*
 * List of pick edges with status and total count; toString renders JSON.
 */
package com.talvafen.troveapi.models;

import com.google.gson.Gson;

import java.util.List;

public class PicksResponse {
	ResponseStatus status;
	public List<Edge> picks;
	int totalCount;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
