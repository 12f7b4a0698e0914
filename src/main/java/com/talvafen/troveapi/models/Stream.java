/*
 * Stream identified by id and shown by display name.
 */
package com.talvafen.troveapi.models;

public class Stream {
	public String id;
	public String displayName;
}
