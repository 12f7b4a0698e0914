/*
 * Status code, message and url returned with some responses.
 */
package com.talvafen.troveapi.models;

public class ResponseStatus {
	String code;
	String message;
	String url;
}
