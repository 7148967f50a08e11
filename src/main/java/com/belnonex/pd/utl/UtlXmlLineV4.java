package com.belnonex.pd.utl;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * XML出力ライン文字列用.<br> <br>
 * 下記のように 「●」にデータが挿入されます。 <br> (例) <br>
 * <row> <br>
 * ● ●<int_col> <br>
 * ● ● 1234567890 <br>
 * ● ● </int_col> <br>
 * ● </row> <br>
 */
public class UtlXmlLineV4 {
	/**
	 * XMLヘッド.<br>
	 */
	public static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";


	/**
	 * プレフィックス.<br>
	 */
	public static final String DATA_PREFIX = "<data>";

	/**
	 * サフィックス.<br>
	 */
	public static final String DATA_SUFFIX = "</data>";

	/**
	 * プレフィックス.<br>
	 */
	private static final String ROW_PREFIX = "<row>";

	/**
	 * サフィックス.<br>
	 */
	private static final String ROW_SUFFIX = "</row>";

	/**
	 * 書式.<br>
	 */
	private static final String FORMAT = "<{0}>{1}</{0}>";

	/**
	 * ライン.<br>
	 */
	private Vector<Element> items = new Vector<Element>();

	/**
	 * 1ラインのデータを追加します.<br>
	 * @param tag
	 *            タグ名
	 * @param text
	 *            テキスト
	 */
	public final void addItem(final String tag, final String text) {
		final Element item = new Element(tag, text);
		this.items.addElement(item);
	}

	/**
	 * 1ラインのデータを返却します.<br>
	 * @return 1ライン
	 */
	public final String getLine() {
		// Elements are written in insertion order on a single line, with no whitespace between
		// tags.
		StringBuffer line = new StringBuffer();

		// プレフィックス追加
		line.append(ROW_PREFIX);

		// 各データ追加
		for (final Element element : this.items) {
			line.append(element.getItem());
		}

		// サフィックス追加
		line.append(ROW_SUFFIX);
		return line.toString();
	}

	/**
	 * XMLテキスト出力ライン要素用.<br>
	 */
	static class Element {
		private String tag = null;

		private String text = null;

		/**
		 * コンストラクタ.<br>
		 * @param argTag
		 *            タグ名
		 * @param argText
		 *            テキスト
		 */
		Element(final String argTag, final String argText) {
			this.tag = argTag;
			this.text = argText;
		}

		String getItem() {
			return xmlLine(this);
		}
		public final String getTag() {
			return tag;
		}
		public final String getText() {
			return text;
		}
	}

	/**
	 * XMLデータ作成.<br>
	 * @param element
	 *            XMLテキスト出力ライン要素
	 * @return XML形式データ文字列
	 */
	private static String xmlLine(final Element element) {
		// An element with a null or empty tag adds nothing, and its text is dropped.
		if (element.getTag() == null || element.getTag().length() == 0) {
			return "";
		}

		Object[] args = new Object[2];
		// Example: tag "INT_COL" with text "123" gives "<int_col>123</int_col>". Argument values
		// are inserted as they are and are not parsed as pattern syntax.
		args[0] = element.getTag().toLowerCase();
		args[1] = UtlHtml.toSpecialChar(UtlString.n2s(element.getText()));
		return MessageFormat.format(FORMAT, args);
	}

}
