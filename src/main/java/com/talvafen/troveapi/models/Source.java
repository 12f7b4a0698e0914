/*
 * Source of an item, known only by display name.
 */
package com.talvafen.troveapi.models;

public class Source {
	public String displayName;
}
