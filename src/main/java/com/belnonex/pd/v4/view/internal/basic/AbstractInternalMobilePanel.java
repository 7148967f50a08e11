/*
 * Base for mobile panels that derives its display names from string resources, using an optional
 * name key field, null at first, to pick a key-specific entry. Subclasses supply initPanel and
 * getFunctionCode and may set the key; the three name getters read the key on each call, using the
 * plain resource key when it is null and appending a dot and the key otherwise.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalPanel;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//~ class definition
//######################################################################
public abstract class AbstractInternalMobilePanel<T> extends AbstractDocumalPanel<T> {

	/** Log */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalPanel.class);

	// ~ field
	// ======================================================================
	/** 名前キー */
	private String panelNameKey = null;

	// ~ constructor
	// ======================================================================
	/**
	 * コンストラクタ
	 * 
	 * @param id
	 *            コードネーム
	 */
	public AbstractInternalMobilePanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ
	 * 
	 * @param id
	 *            コードネーム
	 * @param model
	 *            引継ぎ情報
	 */
	public AbstractInternalMobilePanel(String id, IModel<T> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// ~ method(initialize)
	// ======================================================================
	public abstract void initPanel();

	/**
	 * 名前キーを取得する
	 * 
	 * @return 名前キー
	 */
	protected final String getPanelNameKey() {
		return this.panelNameKey;
	}

	/**
	 * 名前キーを設定する
	 * 
	 * @param argPanelNameKey
	 *            名前キー（nullも可能）
	 */
	protected final void setPanelNameKey(String argPanelNameKey) {
		// Takes effect on the next call to any of the name getters; null returns them to the plain
		// keys.
		this.panelNameKey = argPanelNameKey;
	}

	/**
	 * サブシステム名を取得する（上位のカテゴリ階層の名前）
	 * 
	 * @return サブシステム名
	 */
	public final String getFunctionCategoryName() {
		if (this.panelNameKey != null) {
			// For a key of detail the resource looked up is function.categoryname.detail; with no
			// key it is function.categoryname. This panel is passed as the component for the
			// lookup.
			return UtilStringResource.createString("function.categoryname." + this.panelNameKey, this).getString();
		} else {
			return UtilStringResource.createString("function.categoryname", this).getString();
		}
	}

	/**
	 * 機能コードを取得する
	 * 
	 * @return 機能コード
	 */
	public abstract String getFunctionCode();

	/**
	 * 正式な画面名を取得する
	 * 
	 * @return 正式な画面名
	 */
	public String getFullPanelName() {
		// Not final, unlike the other two name getters, so subclasses may replace how the full
		// name is built.
		if (this.panelNameKey != null) {
			return UtilStringResource.createString("full.panelname." + this.panelNameKey, this).getString();
		} else {
			return UtilStringResource.createString("full.panelname", this).getString();
		}
	}

	/**
	 * 一般用途的な画面名を取得する
	 * 
	 * @return 一般用途的な画面名
	 */
	public final String getSimplePanelName() {
		if (this.panelNameKey != null) {
			// Same key rule as above, under the simple.panelname prefix.
			return UtilStringResource.createString("simple.panelname." + this.panelNameKey, this).getString();
		} else {
			return UtilStringResource.createString("simple.panelname", this).getString();
		}
	}
}
