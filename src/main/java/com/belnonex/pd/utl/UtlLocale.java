package com.belnonex.pd.utl;

/**
 * A locale of the locale file (&lt;locale lang=".." name=".."/&gt;): a locale string such as "en"
 * or "ja_JP" and a display name. equals and hashCode use only the language (the part before the
 * first "_"), so the resources, which are keyed by UtlLocale, are found by language.
 */
public class UtlLocale implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String locale = null;
	private String name = null;

	/**
	 * The JVM default locale, captured at construction.
	 */
	public UtlLocale() {
		this(java.util.Locale.getDefault().toString());
	}

	/**
	 * @param argLocale locale string, language first ("en", "ja_JP")
	 */
	public UtlLocale(String argLocale) {
		super();
		locale = argLocale;
		name = argLocale;
	}

	/**
	 * @param argName String
	 */
	public final void setName(String argName) {
		name = argName;
	}

	/**
	 * @return name String
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return language part of the locale string
	 */
	public final String getLanguage() {
		int index = locale.indexOf('_');
		return index < 0 ? locale : locale.substring(0, index);
	}

	/**
	 * Object equals
	 * @param obj Object
	 * @return true for a UtlLocale of the same language
	 */
	public final boolean equals(Object obj) {
		if (obj == this)
			return true;
		else if (obj instanceof UtlLocale)
			return ((UtlLocale) obj).getLanguage().equals(getLanguage());
		else
			return false;
	}

	/**
	 * String locale
	 * @return String
	 */
	public final String toString() {
		return locale;
	}

	/**
	 * hashCode
	 * @return int
	 */
	public final int hashCode() {
		return getLanguage().hashCode();
	}

}
