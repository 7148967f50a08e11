/*
 * DocInternalException carrying a DocMessage built from a message id and cause, optionally
 * chaining a DocException.
 */
package com.belnonex.pd.doc;

public class DocDbException extends DocInternalException
{
	public DocDbException(String msgId, Throwable exp)
	{
		setMessage(new DocMessage(msgId, exp));
	}

	public DocDbException(String msgId, Throwable exp,
			DocException e)
	{
		super(e);
		setMessage(new DocMessage(msgId, exp));
	}
}
