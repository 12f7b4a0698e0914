/*
 * Wrapper holding an item collection under result.
 */
package com.talvafen.troveapi.models;

public class ItemCollectionResponse {
	public ItemCollection result;
}
