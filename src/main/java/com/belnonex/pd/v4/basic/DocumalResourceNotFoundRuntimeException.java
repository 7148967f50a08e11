/*
 * Runtime exception for a resource that cannot be found; each constructor forwards its arguments
 * to the matching DocumalRuntimeException constructor, so a given IDocumalMessage stays readable
 * through getDocumalMessage.
 */
package com.belnonex.pd.v4.basic;

public class DocumalResourceNotFoundRuntimeException extends
		DocumalRuntimeException {
	private static final long serialVersionUID = 1L;

	public DocumalResourceNotFoundRuntimeException() {
		super();
	}

	public DocumalResourceNotFoundRuntimeException(
			final IDocumalMessage message) {
		super(message);
	}

	public DocumalResourceNotFoundRuntimeException(final String message) {
		super(message);
	}

	/**
	 * With only a cause, RuntimeException derives the message from the cause's toString.
	 */
	public DocumalResourceNotFoundRuntimeException(final Throwable cause) {
		super(cause);
	}

	public DocumalResourceNotFoundRuntimeException(
			final IDocumalMessage message, final Throwable cause) {
		super(message, cause);
	}

	public DocumalResourceNotFoundRuntimeException(final String message,
			final Throwable cause) {
		super(message, cause);
	}
}
