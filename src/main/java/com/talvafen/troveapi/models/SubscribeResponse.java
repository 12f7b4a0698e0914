/*
 * Response to a subscription request, carrying only its status.
 */
package com.talvafen.troveapi.models;

public class SubscribeResponse {
	public ResponseStatus status;
}
