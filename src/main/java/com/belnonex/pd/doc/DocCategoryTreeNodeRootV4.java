package com.belnonex.pd.doc;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ＜PRODAPカテゴリツリー作成用データクラス（ROOTノード）＞
 *
 */
public class DocCategoryTreeNodeRootV4 extends DocAbstractCategoryTreeNodeV4 {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocCategoryTreeNodeRootV4.class);


	/* ROOT本体のユニークキー(この値のみを返す) */
	private static final String ROOT_KEY = "ROOT_KEY_CATEGORYTREE";

	/* 作成日付 */
	private Date createDate;
	/* 表示名称 */
	private String diaplayName;




	/**
	 * コンストラクタ
	 * @param argCreateDate 作成日付
	 * @param argDisplayName 表示名称
	 */
	public DocCategoryTreeNodeRootV4(Date argCreateDate, String argDisplayName) {
		// Stores a copy so later changes to the caller's Date do not affect this node. A null date
		// throws NullPointerException.
		this.createDate = (Date)argCreateDate.clone();
		this.diaplayName = argDisplayName;
	}



	/**
	 * 作成日付を返却します。
	 * @return 作成日付
	 */
	public final Date getCreateDate() {
		return (Date)this.createDate.clone();
	}

	/**
	 * カテゴリ表示名称を返却します。
	 * @return カテゴリ表示名称
	 */
	public final String getDisplayName() {
		return this.diaplayName;
	}


	/**
	 * 生成日付が指定日付より後か否かを返却します。
	 * @param argDate 比較する日付
	 * @return 生成日付が指定日付より後の場合は<code>true</code>、それ以外の場合は<code>false</code>
	 */
	public final boolean isUpdate(Date argDate) {

		// Only a strictly later date counts; an equal date returns false. A null argument, or a
		// call after destroyImpl, throws NullPointerException.
		if (this.createDate.compareTo(argDate) > 0) {
			return true;
		}

		return false;

	}

	/**
	 * 本インスタンスを一意に識別するためのキーを作成します。
	 * @return キー
	 */
	public final static String createKey() {

		// Every root instance returns this same fixed key.
		return ROOT_KEY;

	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getKey()
	 */
	@Override
	public final String getKey() {
		return DocCategoryTreeNodeRootV4.createKey();
	}

	/**
	 * 本インスタンスの親を識別するためのキーを返却します。
	 * @return キー
	 */
	@Override
	public final String getParentKey() {
		// Null marks this node as the top of the tree.
		return null;
	}


	/**
	 * 現在ノードの一部コピーを生成します。
	 * @return コピー
	 */
	public final DocCategoryTreeNodeRootV4 createPartialCopy() {

		// Copies only the creation date and display name. The constructor clones the date, so the
		// copy shares no Date with this node.
		return new DocCategoryTreeNodeRootV4(this.createDate, this.diaplayName);

	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#getPathString()
	 */
	@Override
	public final String getPathString() {
		return null;
	}

	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return this.getDisplayName();
	}


	/* (非 Javadoc)
	 * @see com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4#destroyImpl()
	 */
	@Override
	protected final void destroyImpl() {

		/* ロギング */
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("DocCategoryTreeNodeRootV4.destroyImpl()");
		}

		// Afterwards getCreateDate, isUpdate and createPartialCopy throw NullPointerException.
		this.createDate = null;
		this.diaplayName = null;

	}


}
