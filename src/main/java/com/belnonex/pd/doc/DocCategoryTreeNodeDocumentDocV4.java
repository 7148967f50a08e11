package com.belnonex.pd.doc;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ＜PRODAPカテゴリツリー作成用データクラス(文書階層）＞
 *
 */
public class DocCategoryTreeNodeDocumentDocV4 extends DocAbstractCategoryTreeNodeV4 {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocCategoryTreeNodeDocumentDocV4.class);


	/**
	 * Category code read from CAT_CODE; getKey uses it only for link-class "01" nodes.
	 */
	private String catCode;

	/* 文書版数 */
	private int comEdin;
	/* 文書言語 */
	private String comLang;
	/* 文書名 */
	private String comNamm;

	/* 文書コード */
	private String docCode;
	/* リンク分類 (01:リンク) */
	private String linClas;








	/**
	 * コンストラクタ
	 * @param argDocCarRowData 文書基本情報
	 */
	public DocCategoryTreeNodeDocumentDocV4(DocDbRowData argDocCarRowData) {

		/* カテゴリコードの取得 */
		this.catCode = argDocCarRowData.getString("CAT_CODE");
		/* 版数の取得 */
		this.comEdin = ((DocValueInteger)argDocCarRowData.getDocValue("COM_EDIN")).getValue();
		/* 言語の取得 */
		this.comLang = argDocCarRowData.getString("COM_LANG");
		/* 文書名の取得 */
		this.comNamm = argDocCarRowData.getString("COM_NAMM");
		/* 文書コードを取得 */
		this.docCode = argDocCarRowData.getString("DOC_CODE");
		/* リンク分類 */
		this.linClas = argDocCarRowData.getString("LIN_CLAS");

	}




	/**
	 * 本インスタンスを一意に識別するためのキーを作成します。
	 * @param argParent 親ノード
	 * @param argCatCode カテゴリコード
	 * @param argDocCode 文書コード
	 * @return キー
	 */
	public static String createKey(DocCategoryTreeNodeCategoryV4 argParent, String argCatCode, String argDocCode) {

		/* 引数チェック */
		if (argParent==null || argDocCode==null) {
			// The parent and document code are required. A null category code is allowed and just
			// drops the prefix.
			throw new IllegalArgumentException();
		}

		/* キー作成(本ノードが親ノードのリンク用ノードのときは親ノードのキーを利用して作成) */
		StringBuffer sb = new StringBuffer();
		// Under a link parent the key nests inside the parent's key. Example: parent key "L7" and
		// document code "D9" give "L7-D9". Otherwise category "C1" gives "C1-D9", and no category
		// gives "D9".
		if (argParent.isLinkNode()) {
			sb.append( argParent.getKey() + "-");
		} else if (argCatCode != null) {
			sb.append( argCatCode + "-" );
		}
		sb.append(argDocCode);
		return sb.toString();

	}

	/**
	 * 本インスタンスを一意に識別することのできるキーを返却します。
	 * @return キー
	 */
	@Override
	public final String getKey() {

		/* 親ノード取得 */
		DocCategoryTreeNodeCategoryV4 parent = (DocCategoryTreeNodeCategoryV4)this.getParent();

		/* 親ノード存在チェック */
		if (parent == null) {
			/* 親ノードが存在しない場合は不正な状態のためエラーとする */
			throw new IllegalStateException();
		}

		// The category code joins the key only for link-class "01" nodes. Other documents take
		// their prefix from a link parent or have none. Two such nodes with the same document code
		// under non-link parents therefore get the same key.
		String catCodeString = null;
		if ( "01".equals( this.getLinClas() )) {
			catCodeString = this.getCatCode();
		}

		// The cast above requires a DocCategoryTreeNodeCategoryV4 parent; any other parent type
		// throws ClassCastException.
		return DocCategoryTreeNodeDocumentDocV4.createKey( parent, catCodeString, this.getDocCode());

	}

	/**
	 * 本インスタンスの親を識別するためのキーを返却します。
	 * @return キー
	 */
	@Override
	public final String getParentKey() {

		/* 親ノード取得 */
		DocCategoryTreeNodeCategoryV4 parent = (DocCategoryTreeNodeCategoryV4)this.getParent();

		/* 親ノード存在チェック */
		if (parent == null) {
			/* 親ノードが存在しない場合は不正な状態のためエラーとする */
			throw new IllegalStateException();
		}

		// The same cast applies, so a parent of another node type fails before this line.
		return parent.getKey();

	}

	/**
	 * 本インスタンスがサブフロー文書ノードか否かを返却します。
	 * @return サブフロー文書ノードの場合は<code>true</code>、それ以外の場合は<code>false</code>
	 */
	public final boolean isSubflowDocumentDocNode() {

		/* フラグをセットして返す */
		return "01".equals(this.getLinClas());

	}

	/**
	 * 本インスタンスがリンクノードか否かを返却します。
	 * @return リンクノードの場合は<code>true</code>、それ以外の場合は<code>false</code>
	 */
	public final boolean isLinkNode() {

		// This is the same test as isSubflowDocumentDocNode, so a node with link class "01" counts
		// as both.
		return "01".equals( this.getLinClas() );

	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getPathString()
	 */
	@Override
	public final String getPathString() {
		return this.getComNamm();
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
	 * 文書名を返却します。
	 * @return 文書名
	 */
	public final String getComNamm() {
		return this.comNamm;
	}

	/**
	 * カテゴリコードを返却します。
	 * @return カテゴリコード
	 */
	public final String getCatCode() {
		return this.catCode;
	}

	/**
	 * リンク分類
	 * @return リンク分類
	 */
	public final String getLinClas() {
		return this.linClas;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Null fields print as "null". The category code is printed even when it takes no part in
		// the key.
		return getCatCode() + ":" + getLinClas() + ":" +    getDocCode() + ":" + getComEdin() + ":" + getComNamm();
	}






	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#destroyImpl()
	 */
	@Override
	protected final void destroyImpl() {

		/* ロギング */
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DocCategoryTreeNodeDocumentDatV4.destroyImpl()");
		}

	}



}
