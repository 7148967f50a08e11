package com.belnonex.pd.utl;

/**
 * <PRE>
 * One CSV line being written: items joined by commas, without a line end.
 * An item is enclosed in double quotes when asked to, or when it holds a comma, a double quote,
 * CR or LF; a double quote inside it is doubled. UtlCsvTokenizer reads such a line back.
 * </PRE>
 */
public class UtlCsvLine
{
	/** the line so far */
	private StringBuilder line = new StringBuilder();

	/** true until the first item */
	private boolean isFirst = true;

	/**
	 * <PRE>
	 * Adds an item, quoted only when it needs to be.
	 * </PRE>
	 * @param item item (null is written as empty)
	 */
	public void addItem(String item)
	{
		addItem(item, false);
	}

	/**
	 * <PRE>
	 * Adds an item.
	 * </PRE>
	 * @param item item (null is written as empty)
	 * @param isQuote true: always enclose in double quotes
	 */
	public void addItem(String item, boolean isQuote)
	{
		String s = UtlString.n2s(item);
		if (!isFirst)
		{
			line.append(',');
		}
		isFirst = false;
		if (isQuote || s.indexOf(',') >= 0 || s.indexOf('"') >= 0 || s.indexOf('\r') >= 0
				|| s.indexOf('\n') >= 0)
		{
			line.append('"').append(s.replace("\"", "\"\"")).append('"');
		}
		else
		{
			line.append(s);
		}
	}

	/**
	 * <PRE>
	 * The line.
	 * </PRE>
	 * @return the items joined by commas
	 */
	public String getLine()
	{
		return line.toString();
	}
}
