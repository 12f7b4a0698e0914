/*
 * Checked exception that carries a message together with its underlying cause.
 */
package com.amazon.sdk.support;

public class AmazonSupportException extends Exception {

	private static final long serialVersionUID = 4812746935947351170L;

	public AmazonSupportException(final String message, Throwable e) {
		super(message, e);
	}

}
