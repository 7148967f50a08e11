package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHtmlTable;

import java.util.Date;

/**
 * doclet documal html cache class
 */
public class DocHtmlCache {
	/**
	 * The factory reuses the table only while this timestamp equals the one requested.
	 */
	private UtlHtmlTable htmlTable = null;
	private Date date = null;

	/**
	 * constructor method
	 * @param htmlTable html table object
	 * @param date date
	 */
	public DocHtmlCache(UtlHtmlTable htmlTable, Date date) {
		this.htmlTable = htmlTable;
		this.date = date;
	}
	
	/**
	 * get html table object
	 * @return UtlHtmlTable html table object
	 */
	public UtlHtmlTable getHtmlTable() {
		return htmlTable;
	}
	
	/**
	 * get date
	 * @return Date date
	 */
	public Date getDate() {
		return date;
	}
}
