/*
 * Origin of an item; type is a string compared against the four TYPE_ constants, and stream names
 * the related stream.
 */
package com.talvafen.troveapi.models;

public class Provenance {
	public static final String TYPE_EDITORIAL = "editorial";
	public static final String TYPE_FRIENDS = "friends";
	public static final String TYPE_CURATED_STREAM = "curatedStream";
	public static final String TYPE_SUBSCRIBED_STREAM = "subscribedStream";

	public String type; // CONSTS
	public Stream stream;
}
