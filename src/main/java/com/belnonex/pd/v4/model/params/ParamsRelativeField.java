/*
 * Holds a relative period as year, month and date counts, all starting at 0 and changed through
 * setters, and isEnabled reports whether any count is positive.
 */
package com.belnonex.pd.v4.model.params;

/**
 * 相対期日パラメータ
 */
public class ParamsRelativeField implements IParams {

	private static final long serialVersionUID = 1L;

	private int year;

	private int month;

	private int date;

	public ParamsRelativeField() {

		super();

		this.year = 0;
		this.month = 0;
		this.date = 0;
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(int argYear) {
		this.year = argYear;
	}

	public final int getMonth() {
		return month;
	}

	public final void setMonth(int argMonth) {
		this.month = argMonth;
	}

	public final int getDate() {
		return date;
	}

	public final void setDate(int argDate) {
		this.date = argDate;
	}

	/**
	 * Returns true when at least one part is above 0. Year 0, month 0, date 3 is enabled, while 0,
	 * -1, 0 is not, because negative values count the same as unset.
	 */
	public final boolean isEnabled() {

		if (year <= 0 && month <= 0 && date <= 0) {

			return false;

		} else {

			return true;
		}
	}
}
