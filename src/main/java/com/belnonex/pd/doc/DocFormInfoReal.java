package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

/**
 * doclet documal real form information class
 */
public class DocFormInfoReal extends DocFormInfo {
	/**
	 * intNum is the count of digits before the point and decNum the count after it, both handed to
	 * UtlString.floatNumCheck.
	 */
	private int intNum = 0;
	private int decNum = 0;
	/**
	 * The defaults accept any finite double; infinities and NaN fail the range check.
	 */
	private double minValue = -Double.MAX_VALUE;
	private double maxValue = Double.MAX_VALUE;
	
	/**
	 * constructor method
	 * @param src datasource object
	 * @param length create exactly digits
	 */
	public DocFormInfoReal(DocDataSource src, String length) {
		super(src);
		// length must contain "." and is "total.decimals": "7.2" gives decNum 2.
		decNum = Integer.parseInt(length.substring(length.indexOf(".")+1));
		// The integer digits are the total minus the decimals, so "7.2" gives intNum 5.
		intNum = Integer.parseInt(length.substring(0, length.indexOf("."))) - decNum;
	}

	/**
	 * constructor method
	 * @param src datasource object
	 * @param argIntNum integer digit number
	 * @param argDecNum decimal digit number
	 */
	public DocFormInfoReal(DocDataSource src, int argIntNum, int argDecNum) {
		super(src);
		intNum = argIntNum;
		decNum = argDecNum;
	}

	/**
	 * check object
	 * @param obj
	 * @return Object object
	 * @exception DocFormInfoException if error then throw exception
	 */
	public Object check(Object obj) throws DocFormInfoException {
		String value = null;
		Object params[] = {getName()};
		
		// Any other type leaves value null, so the checks below are skipped and obj is returned
		// unchanged.
		if(obj instanceof String)
			value = (String)obj;
		else if(obj instanceof Double)
			value = realToString(((Double)obj).doubleValue());
		else if(obj instanceof Float)
			value = realToString(((Float)obj).floatValue());
		
		if(isTypeNotNull() && (value == null || value.length() == 0))
			throw new DocFormInfoException("VAL010-E", params);

		if (value != null && value.length() > 0) {
			try {
				// Parsing comes first so that text that is not a number reports VAL030-E rather
				// than a digit-count error.
				Double.parseDouble(value);
				if (UtlString.floatNumCheck(value, intNum, decNum) == null) {
					throw new DocFormInfoException("VAL020-E", params);					
				}
			} catch (NumberFormatException ne) {
				// NumberFormatException extends IllegalArgumentException, so this catch must stay
				// before the one below.
				throw new DocFormInfoException("VAL030-E", params);
			} catch (IllegalArgumentException e) {
			}
		}

		// Blank text skips the range check. Both bounds are inclusive.
		if(value != null && (value.trim().length() > 0)) {
			if (!isRangeCheck(Double.parseDouble(value))) {
				// The parameters alternate name and bound: name and minimum, then name and
				// maximum.
				Object valParams[] = { getName() ,realToString(minValue), 
						getName(), realToString(maxValue) };
				throw new DocFormInfoException("VAL070-E", valParams);
			}
		}
		
		return obj;
	}
	/**
	 * clone method
	 * @return Object form imformation object
	 */
	public Object clone() {
		return super.clone();
	}
	/**
	 * set minimum value
	 * @param minValue minimum value
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}
	
	/**
	 * get minimum value
	 * @return double minimum value
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * set maximum value
	 * @param maxValue maximum value 
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * get maximum value
	 * @return maximum value
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * convert string from double value
	 * @param doubleValue double value
	 * @return String string
	 */
	public String realToString(double doubleValue) {
		return String.valueOf(doubleValue);
	}
	/**
	 * convert string from float value 
	 * @param floatValue float value
	 * @return string
	 */
	public String realToString(float floatValue) {
		return String.valueOf(floatValue);
	}
	
	/**
	 * get database string
	 * @param value value
	 * @return String string
	 */
	String getDbString(String value) {
		// Returned unquoted, as numbers need no quoting in the statement text.
		return value;
		
	}

	/**
	 * check whether the value is within the range
	 * @param value value
	 * @return boolean true if within the range
	 */
	private boolean isRangeCheck(double value) {

		// NaN fails both comparisons, so it is reported as out of range.
		if (value >= minValue && value <= maxValue)
			return true;
			
		return false;
	}
}
