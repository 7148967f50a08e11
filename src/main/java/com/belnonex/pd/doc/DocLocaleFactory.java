/*
 * Reads locale definitions from a property file. Each "locale" child supplies lang and name
 * attributes, which become a UtlLocale stored in a UtlVectorHash under its lang. The stored
 * entries can then be fetched by lang, listed by key, or copied into a new Vector by position.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlVectorHash;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Locale 情報を生成、保持するクラス。
 */
public class DocLocaleFactory {
	/** サポートする言語を表すノード。 */
	private static final String TAG_LOCALE = "locale";
	/** Locale 属性を表す属性。 */
	private static final String TAG_ATTR_LANG = "lang";
	/** 名前を表す属性。 */
	private static final String TAG_ATTR_NAME = "name";
	
	/** ロケール引数をキーとする UtlLocale */
	private UtlVectorHash locales = new UtlVectorHash();
	
	/**
	 * リソースを読み込む。
	 */
	public final void loadResource( File file ) throws Exception
	{
		UtlProperty res = new UtlProperty();
		res.load( file );
		Vector subInclude = res.getChilds( TAG_LOCALE );
		for ( Enumeration e = subInclude.elements(); e.hasMoreElements(); ) {
			UtlProperty sub = (UtlProperty)e.nextElement();
			String lang = sub.getAttribute( TAG_ATTR_LANG );
			String name = sub.getAttribute( TAG_ATTR_NAME );
			UtlLocale locale = new UtlLocale( lang );
			locale.setName( name );
			// Entries are added to the existing contents, and a second loadResource call does not
			// clear them first.
			locales.addElement( locale, lang ); // Documal 独自の処理。
		}
	}

	/**
	 * 指定された言語に対応する UtlLocale を返す。
	 */
	public final UtlLocale getLocale( String lang )
	{
		// Looks up by the lang string given when loading, e.g. the lang attribute of a locale
		// node.
		return (UtlLocale)locales.elementAt( lang );
	}
	
	/**
	 * サポートしている言語を列挙するエニュメレーションを返す。
	 */
	public final Enumeration getLanguages()
	{
		return locales.keys();
	}

	/**
	 * サポートしている全言語の UtlLocale を返す。
	 * 返り値は新たに生成した Vector なので、
	 * 返り値を変更しても locales に反映されない。
	 * @return Vector 内部で生成した Vector オブジェクト
	 */	
	public final Vector<UtlLocale> getUtlLocales() {
		Vector<UtlLocale> vec = new Vector<UtlLocale>( locales.size() );
		// Reads by integer position from 0 to size-1, unlike getLocale, which reads by key.
		for (int i = 0; i < locales.size(); ++i) {
			UtlLocale l = (UtlLocale)locales.elementAt( i );
			vec.add( l );
		}
		return vec;
	}
}
