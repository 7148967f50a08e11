package com.belnonex.pd.doc;

import java.util.Vector;

/**
 * doclet documal group class 
 */
public class DocGroup implements DocDbResource {
	private Vector groupTable = new Vector();
	
	/**
	 * to database string
	 * @return string database string
	 */
	public String toDbString() throws Exception {
		// An empty group yields null, not an empty string.
		if(groupTable.size() == 0)
			return null;
			
		StringBuffer groupStr = new StringBuffer();
		for(int i=0;i<groupTable.size();i++) {
			if(i > 0)
				groupStr.append(", ");
			// Keys are joined in insertion order: "a" and "b" give "a, b".
			groupStr.append((String)groupTable.elementAt(i));
		}
		
		return groupStr.toString();
	}
	/**
	 * add key 
	 * @param key key
	 */
	public void add(String key) {
		// A null key throws NullPointerException from the String constructor.
		groupTable.addElement(new String(key));
	}

	/**
	 * clear group table
	 */
	public void clear() {
		groupTable.removeAllElements();
	}

	/**
	 * check whether the group table is empty
	 * @return boolean true if empty
	 */
	public boolean isEmpty() {
		return groupTable.size() == 0;
	}
}
