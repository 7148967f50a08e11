/*
 * Holds one calendar week as seven DetailDay cells, Sunday through Saturday, each with a day
 * string and today and selected flags. The constructor creates every cell, and there are no
 * setters for the day fields. Callers therefore change the DetailDay objects the getters return
 * rather than replacing them. Both classes implement IClusterable so Wicket can serialize them
 * with page state.
 */
package com.belnonex.pd.v4.view.internal.sel.calendar;

import org.apache.wicket.IClusterable;

public class CalendarWeekBean implements IClusterable {
	private static final long serialVersionUID = 1L;

	private DetailDay sunday;
	private DetailDay monday;
	private DetailDay tuesday;
	private DetailDay wednesday;
	private DetailDay thursday;
	private DetailDay friday;
	private DetailDay saturday;

	/**
	 * Every getter returns a non-null cell, because all seven are allocated here and never
	 * reassigned.
	 */
	public CalendarWeekBean() {
		sunday = new DetailDay();
		monday = new DetailDay();
		tuesday = new DetailDay();
		wednesday = new DetailDay();
		thursday = new DetailDay();
		friday = new DetailDay();
		saturday = new DetailDay();
	}

	public final DetailDay getSunday() {
		return sunday;
	}

	public final DetailDay getMonday() {
		return monday;
	}

	public final DetailDay getTuesday() {
		return tuesday;
	}

	public final DetailDay getWednesday() {
		return wednesday;
	}

	public final DetailDay getThursday() {
		return thursday;
	}

	public final DetailDay getFriday() {
		return friday;
	}

	public final DetailDay getSaturday() {
		return saturday;
	}

	/**
	 * A new cell has a null day and both flags false until its setters are called.
	 */
	public static class DetailDay implements IClusterable {
		private static final long serialVersionUID = 1L;
		private String day;
		private boolean today;
		private boolean selected;

		public final String getDay() {
			return day;
		}
		public final void setDay(final String argDay) {
			day = argDay;
		}
		public final boolean isToday() {
			return today;
		}
		public final void setToday(final boolean argToday) {
			today = argToday;
		}
		public final boolean isSelected() {
			return selected;
		}
		public final void setSelected(final boolean argSelected) {
			selected = argSelected;
		}
	}
}
