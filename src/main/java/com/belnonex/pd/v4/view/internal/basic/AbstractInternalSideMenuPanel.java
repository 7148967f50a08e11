/*
 * Base for internal side-menu panels that adds only trace logging on construction. Naming, the
 * panel name key, initPanel and getFunctionCode all come from the parent panel class. Subclasses
 * still have to implement initPanel and getFunctionCode.
 */
package com.belnonex.pd.v4.view.internal.basic;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 内部画面サイドメニューパネル
 * 
 * @param <T>
 *            モデルタイプ。
 */
public abstract class AbstractInternalSideMenuPanel<T> extends AbstractInternalPanel<T> {
	/** ロガー。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractInternalSideMenuPanel.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            パネルを識別するID。
	 */
	public AbstractInternalSideMenuPanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            パネルを識別するID。
	 * @param model
	 *            モデル。
	 */
	public AbstractInternalSideMenuPanel(String id, IModel<T> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

}
