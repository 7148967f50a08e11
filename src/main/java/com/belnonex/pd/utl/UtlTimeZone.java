package com.belnonex.pd.utl;

/**
 * equals and hashCode use only timezoneid. name is a display label that setName can change without
 * affecting either.
 */
public class UtlTimeZone implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String timezoneid = null;
	private String name = null;

	/**
	 * UtlTimeZonecode for constructor
	 */
	public UtlTimeZone() {
		super();
		// Captures the default zone's ID at construction. Later changes to the default do not
		// affect this object.
		timezoneid = java.util.TimeZone.getDefault().getID();
		name = timezoneid;
	}

	/**
	 * UtlTimeZonecode for constructor
	 */
	public UtlTimeZone(String argTimezoneid) {
		super();
		timezoneid = argTimezoneid;
		name = argTimezoneid;
	}

	/**
	 * @param argName String
	 */
	public final void setName(String argName) {
		name = argName;
	}

	/**
	 * @return timezoneid String
	 */
	public final String getTimeZoneId() {
		return timezoneid;
	}

	/**
	 * @return name String
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Object equals
	 * @param obj Object
	 * @return boolean
	 */
	public final boolean equals(Object obj) {
		if (obj == null)
			return false;
		else if (obj == this)
			return true;
		else if (obj instanceof UtlTimeZone) {
			UtlTimeZone target = (UtlTimeZone) obj;
			// timezoneid must be non-null on both sides, because equals and hashCode call it
			// directly.
			if (target.timezoneid.equals(this.timezoneid)) {
				return true;
			} else {
				return false;
			}
		} else
			return false;
	}

	/**
	 * String timezoneid
	 * @return String
	 */
	public final String toString() {
		return timezoneid;
	}

	/**
	 * hashCode
	 * @return int
	 */
	public final int hashCode() {
		return (timezoneid.hashCode());
	}

}
