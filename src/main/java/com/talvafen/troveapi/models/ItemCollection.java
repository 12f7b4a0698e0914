/*
 * Total count alongside one list of items.
 */
package com.talvafen.troveapi.models;

import java.util.List;

public class ItemCollection {
	public int totalCount;
	public List<Item> items;
}
