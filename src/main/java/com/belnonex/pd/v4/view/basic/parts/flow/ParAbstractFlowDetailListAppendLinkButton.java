/*
 * An append button for a detail list whose selection dialog is always a flow master list window.
 * The type parameters fix the dialog's data to SelectFlowMasterInOut and its Output rows. The
 * factory method is final, so subclasses cannot swap the window. They only choose the selection
 * mode through getSelectionMode.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.view.basic.parts.basic.ParAbstractDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.EnumSelectFlowMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterListModalWindow;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * 明細リストの追加ボタン.
 *
 * <p>明細リストにおけるモーダルウィンドウ表示での追加ボタン.</p>
 *
 * <p>モーダルウィンドウに表示されるリストは、
 *    SelectFlowMasterListModalWindowである必要がある。</p>
 *
 * @param <T> 明細データ
 * @param <H> 明細データコントローラーヘルパー
 *
 */
public abstract class ParAbstractFlowDetailListAppendLinkButton
	<T extends AbstractReasonBean<T>, H extends AbstractDetailListControllerHelper<T, ?, ?>>
		extends ParAbstractDetailListAppendLinkButton<
			SelectFlowMasterInOut.Output, SelectFlowMasterInOut, SelectFlowMasterListModalWindow, T, H> {
	/**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 *
	 * @param id
	 *            コンポーネントID
	 *
	 * @param form
	 *            フォーム
	 *
	 */
	public ParAbstractFlowDetailListAppendLinkButton(final String id, final Form<?> form) {
		// The form is handed to the base class unchanged.
		super(id, form);
	}

	/**
	 * 選択モード取得.
	 *
	 * @return 選択モード
	 */
	protected abstract EnumSelectFlowMasterSelectionMode getSelectionMode();

	/**
	 * The final modifier keeps the window type tied to the generic arguments declared above.
	 */
	@Override
	protected final AbstractSelectModalWindow<SelectFlowMasterInOut> createSelectModalWindow(
			final String id, final ISelectModalWindowListener<SelectFlowMasterInOut> listener) {
		// A new in/out model is built from getSelectionMode() each time this runs, so the mode is
		// read when the window is created.
		return new SelectFlowMasterListModalWindow(id, new Model<SelectFlowMasterInOut>(SelectFlowMasterInOut.create(getSelectionMode())), listener);
	}
}
