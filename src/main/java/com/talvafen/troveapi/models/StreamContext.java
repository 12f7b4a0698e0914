/*
 * Wraps the stream an item is shown within.
 */
package com.talvafen.troveapi.models;

public class StreamContext {
	public Stream stream;
}
