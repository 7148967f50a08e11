package com.belnonex.pd.v4.view.internal.basic;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 選択可能なモバイルコンテンツパネルクラス。
 *
 * @param <T>
 *            モデルタイプ。
 */
public abstract class AbstractInternalSelectableMobileContentPanel<T extends AbstractDocumalInOut<?, ?>> extends AbstractInternalMobileContentPanel<T> {
	/** 選択ハンドラ。 */
	private IInternalSelectedListener<T> internalSelectedListener = null;

	/**
	 * コンストラクタ。
	 * @param id パネルを識別するID。
	 */
	public AbstractInternalSelectableMobileContentPanel(String id) {
		super(id);
	}

	/**
	 * コンストラクタ。
	 * @param id パネルを識別するID。
	 * @param model モデル。
	 */
	public AbstractInternalSelectableMobileContentPanel(String id, IModel<T> model) {
		super(id, model);
	}

	/**
	 * コンストラクタ。
	 * @param id パネルを識別するID
	 * @param model Documentのモデル
	 * @param argSelectedListener 選択時のハンドラ
	 * @see IInternalSelectedListener
	 */
	public AbstractInternalSelectableMobileContentPanel(String id, IModel<T> model, IInternalSelectedListener<T> argSelectedListener) {
		super(id, model);
		// Only this constructor sets the listener, and nothing changes it afterwards. With the
		// other constructors, or a null argument, selected() does nothing.
		internalSelectedListener = argSelectedListener;
	}

	/**
	 * 項目の選択が確定した場合の呼び出しメソッド。
	 * @param inOut 選択されたDTO
	 * @param target ajaxターゲット
	 */
	protected final void selected(T inOut, AjaxRequestTarget target) {
		// A missing listener is not an error, and the selection is then ignored.
		if (internalSelectedListener != null) {
			internalSelectedListener.selected(inOut, target);
		}
	}
}
