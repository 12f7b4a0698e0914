/*
 * Ties an item to a stream context and an acting user; toString gives JSON.
 */
package com.talvafen.troveapi.models;

import com.google.gson.Gson;

public class Edge {
	public String id;
	public Item object;
	public Stream context;
	public User actor;

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
