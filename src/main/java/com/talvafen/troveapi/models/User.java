package com.talvafen.troveapi.models;

/**
 * User known only by id.
 */
public class User {
	public String id;
}
