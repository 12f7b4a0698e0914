/*
 * Item as returned by the API, with a helper building its in-app path.
 */
package com.talvafen.troveapi.models;

public class Item {
	public String id;
	public String displayName;
	public Source source;
	public StreamContext streamContext;
	public Provenance provenance;
	public Image image;
	public String url;

	/**
	 * Requires streamContext; id 42 in stream 7 gives /me/content/42?chid=7, and a missing stream
	 * omits the query.
	 */
	public String getPathFromHomepage() {
		Stream stream = streamContext.stream;
		String path = "/me/content/" + id;
		if (stream != null) path += "?chid=" + stream.id;

		return path;
	}
}
