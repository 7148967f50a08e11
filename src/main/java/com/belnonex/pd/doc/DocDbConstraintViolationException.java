/*
 * DocInternalException subtype that adds no fields or behavior, only a distinct type to catch.
 */
package com.belnonex.pd.doc;

public class DocDbConstraintViolationException extends DocInternalException
{
	private static final long serialVersionUID = 1L;
}
