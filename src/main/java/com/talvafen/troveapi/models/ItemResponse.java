/*
 * Single item wrapper whose toString renders JSON via Gson.
 */
package com.talvafen.troveapi.models;

import com.google.gson.Gson;

public class ItemResponse {
	Item item;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
