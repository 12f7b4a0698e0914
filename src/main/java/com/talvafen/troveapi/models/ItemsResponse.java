/*
 * Response body holding a list of items.
 */
package com.talvafen.troveapi.models;

import java.util.List;

public class ItemsResponse {
	public List<Item> items;
}
