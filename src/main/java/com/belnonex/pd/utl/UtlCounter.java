package com.belnonex.pd.utl;

import java.io.Serializable;

/**
 * <PRE>
 * count up and down.
 * </PRE>
 */
public class UtlCounter implements Serializable
{
	/**
	 * max size (0 or less is "no check").
	 */
	private volatile int cntMax = 0;
	
	/**
	 * now size.
	 */
	private volatile int cntNow = 0;
	
	/**
	 * max size (now).
	 */
	private volatile int cntNowMax = 0;
	
	/**
	 * <PRE>
	 * up.
	 * </PRE>
	 * @return true:error
	 */
	public synchronized boolean up()
	{
		// A limit of 0 or less means only Integer.MAX_VALUE caps the count.
		if(cntMax <= 0)
		{
			// max check
			if(Integer.MAX_VALUE <= cntNow)
			{
				// error
				return true;
			}
			// up
			cntNow += 1;
			// cntNowMax is the high-water mark; only resetNowMax lowers it.
			if(cntNow > cntNowMax)
			{
				cntNowMax = cntNow;
			}
		}
		else
		{
			// max check
			if(cntNow >= cntMax)
			{
				// error
				return true;
			}
			// up
			cntNow += 1;
			if(cntNow > cntNowMax)
			{
				cntNowMax = cntNow;
			}
		}
		
		return false;
	}
	
	/**
	 * <PRE>
	 * down.
	 * </PRE>
	 * @return true:error
	 */
	public synchronized boolean down()
	{
		// The count never drops below zero; down() at zero changes nothing and returns true.
		if(cntNow > 0)
		{
			cntNow -= 1;
		}
		else
		{
			// error
			return true;
		}
		return false;
	}
	
	/**
	 * <PRE>
	 * set max.
	 * </PRE>
	 * @param max 
	 */
	public synchronized void setMax(int max)
	{
		// Lowering the limit below the current count leaves cntNow as it is; up() then returns
		// true until enough down() calls.
		cntMax = max;
	}
	
	/**
	 * <PRE>
	 * get max.
	 * </PRE>
	 * @return max
	 */
	public synchronized int getMax()
	{
		return cntMax;
	}
	
	/**
	 * <PRE>
	 * reset now.
	 * </PRE>
	 */
	public synchronized void resetNow()
	{
		// Leaves cntNowMax unchanged.
		cntNow = 0;
	}
	
	/**
	 * <PRE>
	 * get now.
	 * </PRE>
	 * @return now
	 */
	public synchronized int getNow()
	{
		return cntNow;
	}
	
	/**
	 * <PRE>
	 * reset now max.
	 * </PRE>
	 */
	public synchronized void resetNowMax()
	{
		cntNowMax = 0;
	}
	
	/**
	 * <PRE>
	 * get now max.
	 * </PRE>
	 * @return now max
	 */
	public synchronized int getNowMax()
	{
		return cntNowMax;
	}
}
