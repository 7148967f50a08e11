/*
 * Base panel for internal screens whose three name getters build resource keys from an optional
 * panel name key. While the key is null the plain keys are used, and once a subclass sets it
 * through setPanelNameKey it is appended as a suffix. Subclasses supply initPanel and
 * getFunctionCode, and the pages in this package call initPanel only after adding the panel.
 */
package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalPanel;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 内部画面用パネルクラス。
 *
 * @param <T>
 *            モデルタイプ。
 */
public abstract class AbstractInternalPanel<T> extends AbstractDocumalPanel<T> {
	/** ロガー。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalPanel.class);
	/** パネル名キー。 */
	private String panelNameKey = null;

	/**
	 * コンストラクタ。
	 * @param id パネルを識別するID。
	 */
	public AbstractInternalPanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ。
	 * @param id パネルを識別するID。
	 * @param model モデル。
	 */
	public AbstractInternalPanel(String id, IModel<T> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * パネルを初期化する。
	 */
	public abstract void initPanel();

	/**
	 * パネル名キーを取得する。
	 * @return パネル名キー。
	 */
	protected final String getPanelNameKey() {
		return panelNameKey;
	}

	/**
	 * パネル名キーを設定する。
	 * @param argPanelNameKey パネル名キー。
	 */
	protected final void setPanelNameKey(String argPanelNameKey) {
		// The getters read the field on each call, so the new key affects only lookups made after
		// this call.
		panelNameKey = argPanelNameKey;
	}

	/**
	 * 親メニューのタイトルを取得する。
	 * @return 親メニューのタイトル。
	 */
	public final String getFunctionCategoryName() {
		if (panelNameKey != null) {
			// For example, the key "edit" gives "function.categoryname.edit", resolved with this
			// panel passed as the component.
			return UtilStringResource.createString("function.categoryname." + panelNameKey, this).getString();
		} else {
			return UtilStringResource.createString("function.categoryname", this).getString();
		}
	}

	/**
	 * ファンクションコードを取得する。
	 *
	 * @return ファンクションコード。
	 */
	public abstract String getFunctionCode();

	/**
	 * フルパネルタイトルを取得する。
	 * @return フルパネルタイトル。
	 */
	public String getFullPanelName() {
		// Unlike the other two name getters this one is not final, so subclasses may change how
		// the full title is built.
		if (panelNameKey != null) {
			return UtilStringResource.createString("full.panelname." + panelNameKey, this).getString();
		} else {
			return UtilStringResource.createString("full.panelname", this).getString();
		}
	}

	/**
	 * パネルの簡略タイトルを取得する。
	 * @return パネルの簡略タイトル。
	 */
	public final String getSimplePanelName() {
		if (panelNameKey != null) {
			return UtilStringResource.createString("simple.panelname." + panelNameKey, this).getString();
		} else {
			return UtilStringResource.createString("simple.panelname", this).getString();
		}
	}

}
