package com.belnonex.pd.doc;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * ＜PRODAPカテゴリツリー作成用データクラス(見出し階層）＞
 *
 */
public class DocCategoryTreeNodeDocumentHtbV4 extends DocAbstractCategoryTreeNodeV4 {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocCategoryTreeNodeDocumentHtbV4.class);


	/** 項番 */
	private int attNumb;
	/** 版数 */
	private int comEdin;
	/** 言語 */
	private String comLang;
	/** 文書コード */
	private String docCode;
	/** インデックス */
	private int[] indexes;
	/** 見出し */
	private WordHeading wordHeading;



	/**
	 * コンストラクタ
	 * @param argHtbRowData 見出し情報
	 * @param argIndexes インデックス
	 * @param argWordHeading wordHeading
	 */
	public DocCategoryTreeNodeDocumentHtbV4(DocDbRowData argHtbRowData, int[] argIndexes, WordHeading argWordHeading) {

		/* 項番の取得 */
		this.attNumb = ((DocValueInteger)argHtbRowData.getDocValue("ATT_NUMB")).getValue();
		/* 版数の取得 */
		this.comEdin = ((DocValueInteger)argHtbRowData.getDocValue("COM_EDIN")).getValue();
		/* 言語の取得 */
		this.comLang = argHtbRowData.getString("COM_LANG");
		/* 文書コードを取得 */
		this.docCode = argHtbRowData.getString("DOC_CODE");
		/* インデックス */
		this.indexes = null;
		// Copied element by element so later changes to the caller's array cannot change this
		// node's key. A null array stays null.
		if (argIndexes != null) {
			this.indexes = new int[argIndexes.length];
			for (int i=0; i<argIndexes.length; i++) {
				this.indexes[i] = argIndexes[i];
			}
		}
		/* 見出し項目 */
		this.wordHeading = argWordHeading;

	}



	/**
	 * 本インスタンスを一意に識別するためのキーを作成します。
	 * @param argParent 親ノード
	 * @param argIndexes インデックス
	 * @return キー
	 */
	public final static String createKey(DocCategoryTreeNodeDocumentDatV4 argParent, int[] argIndexes) {
		// The public overloads accept only DAT or heading parents; both share the ancestor walk
		// below.
		return createKey((DocAbstractCategoryTreeNodeV4)argParent, argIndexes);
	}

	/**
	 * 本インスタンスを一意に識別するためのキーを作成します。
	 * @param argParent 親ノード
	 * @param argIndexes インデックス
	 * @return キー
	 */
	public final static String createKey(DocCategoryTreeNodeDocumentHtbV4 argParent, int[] argIndexes) {
		return createKey((DocAbstractCategoryTreeNodeV4)argParent, argIndexes);
	}

	/**
	 * 本インスタンスを一意に識別するためのキーを作成します。
	 * @param argParent 親ノード
	 * @param argIndexes インデックス
	 * @return キー
	 */
	private static String createKey(DocAbstractCategoryTreeNodeV4 argParent, int[] argIndexes) {

		/* 引数チェック */
		if (argParent == null) {
			throw new IllegalArgumentException();
		}

		/* DAT用ノードを取得するまで上位を辿る */
		DocAbstractCategoryTreeNodeV4 node = argParent;
		// The climb starts at the parent itself, so a DAT parent is used directly and nested
		// headings reach their nearest DAT ancestor.
		while (node != null && !(node instanceof DocCategoryTreeNodeDocumentDatV4)) {
			node = node.getParent();
		}

		/* nodeがnullの場合は異常 */
		if (node == null) {
			// The top was reached without a DAT node; a heading node is only valid beneath one.
			throw new IllegalStateException();
		}


		/* DAT用ノードのキーを基にキーを作成 */
		StringBuffer sb = new StringBuffer();
		// The key is the DAT key followed by each index after a hyphen. Example: DAT key "C1-D9"
		// and indexes {2, 0, 3} give "C1-D9-2-0-3". A null or empty array yields the DAT key
		// itself.
		sb.append(node.getKey());

		/* インデックス */
		if (argIndexes != null) {
			for (int i=0; i<argIndexes.length; i++) {
				sb.append("-");
				sb.append(argIndexes[i]);
			}
		}

		/* キーを返す */
		return sb.toString();
	}

	/**
	 * 本インスタンスを一意に識別することのできるキーを返却します。
	 * @return キー
	 */
	@Override
	public final String getKey() {

		/* 親ノード取得 */
		DocAbstractCategoryTreeNodeV4 parent = this.getParent();

		/* 親ノード存在チェック */
		if (parent == null) {
			/* 親ノードが存在しない場合は不正な状態のためエラーとする */
			throw new IllegalStateException();
		}

		// This goes through the private overload, so any parent type is accepted as long as a DAT
		// node lies above it.
		return DocCategoryTreeNodeDocumentHtbV4.createKey(parent, this.indexes);

	}

	/**
	 * 本インスタンスの親を識別するためのキーを返却します。
	 * @return キー
	 */
	@Override
	public final String getParentKey() {

		/* 親ノード取得 */
		DocAbstractCategoryTreeNodeV4 parent = this.getParent();

		/* 親ノード存在チェック */
		if (parent == null) {
			/* 親ノードが存在しない場合は不正な状態のためエラーとする */
			throw new IllegalStateException();
		}

		return parent.getKey();

	}

	/**
	 * 見出し情報を返却します。
	 * @return 見出し情報
	 */
	public final WordHeading getWordHeading() {
		return this.wordHeading;
	}

	/**
	 * インデックスのコピーを返却します。
	 * @return インデックス
	 */
	public final int[] getIndexes() {

		// Returns a copy so callers cannot alter the stored indexes; null when none were given.
		if (this.indexes == null) {
			return null;
		}

		int[] ret = new int[this.indexes.length];

		for (int i=0; i<this.indexes.length; i++) {
			ret[i] = this.indexes[i];
		}

		return ret;

	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getPathString()
	 */
	@Override
	public final String getPathString() {
		// Throws NullPointerException when no heading was given or after destroyImpl cleared it.
		// Example: list "2.1" and text "Scope" give "2.1 Scope".
		WordHeading h = this.getWordHeading();
		return h.getList() + " " + h.getText();
	}







	/**
	 * カテゴリ文書コードを返却します。
	 * @return カテゴリ文書コード
	 */
	public final String getDocCode() {
		return this.docCode;
	}

	/**
	 * 版数を返却します。
	 * @return 版数
	 */
	public final int getComEdin() {
		return this.comEdin;
	}

	/**
	 * 言語を返却します。
	 * @return 言語
	 */
	public final String getComLang() {
		return this.comLang;
	}

	/**
	 * 項番を返却します。
	 * @return 項番
	 */
	public final int getAttNumb() {
		return this.attNumb;
	}


	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return getDocCode() + ":" + getComEdin() + ":" + getAttNumb();
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#destroyImpl()
	 */
	@Override
	protected final void destroyImpl() {

		/* ロギング */
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DocCategoryTreeNodeDocumentHtbV4.destroyImpl()");
		}

		// After this, getPathString fails. getKey still works and returns the plain DAT key, since
		// the indexes are now null.
		this.indexes = null;
		this.wordHeading = null;

	}


	/**
	 * ＜見出しセットクラス＞
	 *
	 */
	public static class WordHeading implements Serializable {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		private String list;
		private String text;
		private String level;
		private String bookmark;

		/**
		 * コンストラクタ
		 * @param element Element
		 */
		public WordHeading(Element element) {
			// DOM getAttribute returns an empty string, not null, for an absent attribute.
			this.list = element.getAttribute("list");
			this.text = element.getAttribute("text");
			this.level = element.getAttribute("level");
			this.bookmark = element.getAttribute("bookmark");
		}

		/**
		 * Listを返却します。
		 * @return List
		 */
		public final String getList() {
			return this.list;
		}

		/**
		 * Textを返却します。
		 * @return Text
		 */
		public final String getText() {
			return this.text;
		}

		/**
		 * Levelを返却します。
		 * @return Level
		 */
		public final String getLevel() {
			return this.level;
		}

		/**
		 * Bookmarkを返却します。
		 * @return Bookmark
		 */
		public final String getBookmark() {
			return this.bookmark;
		}

		/**
		 * Levelを取得出来なかった場合、負数を返します
		 * @return Levelの数値(取得出来なかった場合は-1)
		 */
		public final int getIntLevel() {
			// Any parse failure, including an empty level, gives -1. A stored negative level such
			// as "-5" is returned as is, so -1 alone does not prove failure.
			int ret = -1;
			if (getLevel() != null) {
				try {
					ret = Integer.parseInt(getLevel());
				} catch (Exception e) {
					ret = -1;
				}
			}

			return ret;
		}

	}


}
