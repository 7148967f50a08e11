package com.belnonex.pd.v4.view.basic.parts.dataselectuser;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;

/**
 * データ検索用 Wicket 部品クラスです。<br>
 * <br>
 * 検索ボタン。<br>
 *
 */
public class ParDataSelectUserFilterPanelSearcher extends ExtPanel<SearchArgs> {

	/**
	 * シリアル ID
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	/**
	 * 対象選択項目
	 */
	private String itemId = null;

	/**
	 * テーブルIDです。
	 */
	private String tableId;

	/**
	 * 検索用 Ajax 送信ボタン部品です。
	 */
	private CmpAjaxSearchSubmitButton submitButton = null;

	/**
	 * コンストラクタです。
	 *
	 * @param id
	 *            SV 識別子
	 * @param model
	 *            パネルモデル
	 */
	public ParDataSelectUserFilterPanelSearcher(String id,
			IModel<SearchArgs> model, ExtISearchable searchable, String argTableId) {
		super(id, model);

		// 項目ID (未使用のため null)
		itemId = null;
		// tableId must be assigned before init(), because the search word panel receives it at
		// construction.
		tableId = argTableId;

		// 初期化
		init();

	}

	/**
	 * 初期化処理です。
	 */
	protected final void init() {

		// 部品追加
		add(new ParDataSelectUserFilterPanelSearchWord("searchText",
				getModel(), itemId, tableId));

		// ------------------------------------
		// 検索ボタンを追加
		// ------------------------------------
		// Ajax 送信
		submitButton = new CmpAjaxSearchSubmitButton(
				"searchButton") {

			/**
			 * シリアル ID
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(AjaxRequestTarget target,
					Form<?> form) {
				// Delegates to the outer onSubmit, which does nothing here, so the search action
				// comes from overriding that method.
				ParDataSelectUserFilterPanelSearcher.this.onSubmit(
						target, form);
			}

		};
		// submitButton is set only by init(); getFunctionTarget relies on init having run.
		add(submitButton);
	}

	/**
	 * 検索用 Ajax 送信イベントです。
	 *
	 * @param target Ajax 要求ターゲット
	 * @param form フォーム
	 */
	protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
	}

	/**
	 * この部品が提供するフォームサブミット用ボタンを取得します。<br>
	 *
	 * @return フォームサブミット用ボタン。
	 */
	public final IFormSubmittingComponent getFunctionTarget() {

		// The cast assumes the button's function target implements IFormSubmittingComponent;
		// otherwise it throws ClassCastException.
		return (IFormSubmittingComponent) submitButton.getFunctionTarget();
	}
}
