/*
 * Splits one CSV line into fields at commas outside double quotes and enumerates them in order.
 * nextComma finds where each field ends, for countTokens, hasMoreTokens and both token getters.
 * The getters drop single quote characters, turn each doubled quote into one, and move
 * currentPosition past the comma. Once the last field is taken, currentPosition is maxPosition +
 * 1, hasMoreTokens is false and the getters throw NoSuchElementException.
 */
package com.belnonex.pd.utl;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <PRE>
 * Tokenized CSV line class.
 * </PRE>
 */
public class UtlCsvTokenizer implements Enumeration
{
	private String source;
	private int currentPosition;
	private int maxPosition;
	
	/**
	 * <PRE>
	 * constructer.
	 * </PRE>
	 * @param line 1行読み込んだデータ
	 */
	public UtlCsvTokenizer(String line)
	{
		source = line;
		currentPosition = 0;
		maxPosition = line.length();
	}
	
	// 次のカンマ位置を検索
	private int nextComma(int ind)
	{
		// Each '"' flips the quote state, so the comma in "x,y" is skipped; if no comma follows,
		// maxPosition is returned.
		boolean inquote = false;
		for (; ind < maxPosition; ind++)
		{
			char ch = source.charAt(ind);
			if (!inquote && ch == ',')
			{
				break;
			}
			else
			{
				if ('"' == ch)
				{
					inquote = !inquote;
				}
			}
		}
		return ind;
	}
	
	/**
	 * <PRE>
	 * 分割数.
	 * </PRE>
	 * @return 分割数
	 */
	public int countTokens()
	{
		int i = 0;
		// The count starts at 1, so an empty line counts one token and a,,b counts three.
		int ret = 1;
		while ((i = nextComma(i)) < maxPosition)
		{
			i++;
			ret++;
		}
		return ret;
	}
	
	/**
	 * <PRE>
	 * 空文字を考慮しない 次のデータを取得.
	 * </PRE>
	 * @return '"'のみの場合はnull
	 */
	public final String nextSorjaToken()
	{
		if (currentPosition > maxPosition)
		{
			throw new NoSuchElementException(toString() + "#nextToken");
		}
		int st = currentPosition;
		currentPosition = nextComma(currentPosition);
		StringBuffer strb = new StringBuffer();
		while (st < currentPosition)
		{
			char ch = source.charAt(st++);
			if (ch == '"')
			{
				// Example: "a""b" gives a"b, because the lone outer quotes are dropped and the
				// pair becomes one quote.
				if (st < currentPosition && source.charAt(st) == '"')
				{
					strb.append(ch);
					st++;
				}
			}
			else
			{
				strb.append(ch);
			}
		}
		
		currentPosition++;
		
		// 結果が'"'のみの場合はnullとする.
		String restrb = new String(strb);
		// A field of "" becomes one quote by the pair rule and so returns null here, where
		// nextToken gives an empty string.
		if (restrb.equals("\""))
		{
			restrb = null;
		}
		
		return restrb;
	}
	
	/**
	 * <PRE>
	 * 次のデータを取得.
	 * </PRE>
	 * @return 次のデータ
	 */
	public String nextToken()
	{
		if (currentPosition > maxPosition)
		{
			throw new NoSuchElementException(toString() + "#nextToken");
		}
		int st = currentPosition;
		currentPosition = nextComma(currentPosition);
		boolean isAllCommaStr = true;
		StringBuffer strb = new StringBuffer();
		while (st < currentPosition)
		{
			char ch = source.charAt(st++);
			if (ch == '"')
			{
				if (st < currentPosition && source.charAt(st) == '"')
				{
					strb.append(ch);
					st++;
				}
			}
			else
			{
				strb.append(ch);
				isAllCommaStr = false;
			}
		}
		
		currentPosition++;
		// '"'のみで構成される場合は先頭の1文字を除去.
		if (isAllCommaStr && strb.length() > 0)
		{
			// Example: "" becomes " and then an empty string; """" becomes "" and then ".
			strb.deleteCharAt(0);
		}
		
		return new String(strb);
	}
	
	/**
	 * get next item.
	 * 
	 * @return next item
	 * @exception java.util.NoSuchElementException
	 */
	public Object nextElement()
	{
		return nextToken();
	}
	
	/**
	 * <PRE>
	 * 次のデータがあるかチェック.
	 * </PRE>
	 * @return 有り:true / 無し:false
	 */
	public boolean hasMoreTokens()
	{
		// nextComma never returns less than its argument, so this holds exactly while
		// currentPosition <= maxPosition, which includes the empty field after a trailing comma.
		if (nextComma(currentPosition) <= maxPosition)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * <PRE>
	 * hasMoreElement
	 * </PRE>
	 * @return hasMoreElements
	 */
	public boolean hasMoreElements()
	{
		return hasMoreTokens();
	}
	
	/**
	 * <PRE>
	 * to string
	 * </PRE>
	 * @return string
	 */
	@Override
	public String toString()
	{
		return "UtlCsvTokenizer(\"" + source + "\")";
	}
}
