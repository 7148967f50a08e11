package com.belnonex.pd.v4.controller.basic;

import java.io.PrintWriter;

import org.apache.wicket.IClusterable;

/**
 * ビーンのダウンロードの共通インターフェースです。<br>
 * 
 */
public interface IDownloadable
		extends IClusterable
{

	/**
	 * ファイル種類を示す列挙型です。
	 */
	public enum EnumOutputType
	{

		/** CSV */
		CSV( "CSV" ),

		/** XML */
		XML( "XML" ),

		/** CSV LIST */
		CSV_LIST( "CSV_LIST" ),

		/** CSV DOM LIST */
		CSV_DOM_LIST( "CSV_DOM_LIST" ),

		/** CSV(UTF-8) */
		CSV_UTF8( "CSV(UTF-8)" ),

		/** CSV LIST(UTF-8) */
		CSV_LIST_UTF8( "CSV_LIST(UTF-8)" ),

		/** CSV DOM LIST(UTF-8) */
		CSV_DOM_LIST_UTF8( "CSV_DOM_LIST(UTF-8)" ),;

		/** 名称 */
		private String name;

		/**
		 * Enumを生成します。<br>
		 * @param value 値
		 */
		private EnumOutputType( String value )
		{
			// The display name can differ from the constant name. For example, CSV_UTF8 gives
			// "CSV(UTF-8)", so valueOf on that string fails.
			this.name = value;
		}

		/**
		 * 名称を取得します。<br>
		 * 
		 * @see java.lang.Enum#toString()
		 * @return 名称
		 */
		@Override
		public String toString()
		{
			// Returns the display name, not name(). Code that maps strings back to constants must
			// use name().
			return this.name;
		}
	}

	/**
	 * 選択されたファイル情報をダウンロードを行う場合に使用します。<br>
	 * 
	 * @param wr PrintWriterオブジェクト
	 * @param outputType 出力ファイルの種類
	 * @return 処理結果
	 */
	boolean download( PrintWriter wr, EnumOutputType outputType );

}
