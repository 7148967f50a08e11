/*
 * Builds the list screen for documents held by the remote system. The panel passes its model
 * object to an inner form, which settles the search conditions and then builds a data table fed by
 * a data provider over those conditions. The provider, the filter searcher and the filter dialog
 * button all receive that same search-condition object. When the filter dialog closes with OK, the
 * form takes the dialog's conditions and rebuilds the provider and the table, so the table shows
 * the last accepted conditions. Cancel leaves the form as it was.
 */
package com.belnonex.pd.v4.view.internal.sup.unreceived.list;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.sup.unreceived.UnreceivedListBean;
import com.belnonex.pd.v4.controller.sup.unreceived.UnreceivedListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リモートシステム保有文書一覧コンテンツパネルクラスです。
 * @see UnreceivedListWebPage
 * @see UnreceivedListInOut
 */
public final class UnreceivedListContentPanel extends AbstractInternalContentPanel<UnreceivedListInOut> {

	/** シリアルバージョンUID。 */
	private static final long serialVersionUID = 1L;

	/** ロガーです。                       */
	private static final Logger LOGGER = LoggerFactory.getLogger(UnreceivedListContentPanel.class);

	/** フォームIDです。                   */
	private static final String FORM_ID = "unreceivedListForm";

	/**
	 * コンストラクタです。
	 * @param argId 入力値に応じたコンポーネントIDで、IDが一致しないとエラーになります。
	 * @param argModel 入出力情報を含むモデルで、null不可です。
	 */
	public UnreceivedListContentPanel(final String argId, final IModel<UnreceivedListInOut> argModel) {
		// The form is not built here; initPanel builds it from the model object held by this
		// panel.
		super(argId, argModel);
		// The isTraceEnabled guard skips the trace call entirely when trace logging is off.
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel
	 * #initPanel()
	 */
	@Override
	public void initPanel() {

		// リモートシステム保有文書一覧フォーム
		final UnreceivedListForm form = new UnreceivedListForm(FORM_ID, this.getModelObject());
		// 画面表示
		this.add(form);
	}

	/**
	 * リモートシステム保有文書一覧フォームクラスです。
	 * <br> 一覧に表示する情報を設定し画面表示します。
	 */
	private final class UnreceivedListForm extends CmpReasonForm<Void> {

		/** シリアルバージョンUID。 				*/
		private static final long serialVersionUID = 1L;
		/** 入出力情報です。 						*/
		private UnreceivedListInOut inOut = null;
		/** 検索条件です。   						*/
		private SearchArgs searchArgs = null;
		/** リモートシステム保有文書一覧データプロバイダです。 */
		private UnreceivedListDataProvider listDataProvider = null;
		/** データテーブルです。 					*/
		private CmpAbstractDataTable<UnreceivedListBean> dataTable = null;

		/**
		 * コンストラクタです。
		 * @param argId 入力値に応じたコンポーネントIDです。
		 * @param argInOut 入出力情報を含むモデル値を保持したUnreceivedListInOutインスタンスです。
		 */
		public UnreceivedListForm(final String argId, final UnreceivedListInOut argInOut) {
			super(argId);
			// Order matters: inOut must be set before initSearchArgs reads its input, and
			// searchArgs must be settled before initForm hands it to the provider and the filter
			// components.
			this.inOut = argInOut;
			this.initSearchArgs();
			// initForm is also rerun from the filter dialog's OK handler, so it must work when
			// called more than once on the same form.
			this.initForm();
		}

		/**
		 * 検索条件を初期化する内部メソッドです。
		 */
		private void initSearchArgs() {

			// リモートシステム保有文書検索条件を取得
			this.searchArgs = this.inOut.getInput().getSearchArgs();
			// When the input carries no conditions, a new UnreceivedListSearchArgs with its
			// defaults loaded is used instead of null. UnreceivedListInOut.create() with no
			// argument produces such an input.
			if (this.searchArgs == null) {
				this.searchArgs = (new UnreceivedListSearchArgs()).loadDefault();
			}
		}

		/**
		 * フォームを初期化する内部メソッドです。
		 */
		private void initForm() {

			// リモートシステム保有文書一覧データプロバイダを取得
			this.listDataProvider = new UnreceivedListDataProvider(this.searchArgs);
			// リモートシステム保有文書一覧データテーブルにデータを設定
			this.dataTable = new CmpAbstractDataTable<UnreceivedListBean>("dataTable", this.listDataProvider) {

				/** シリアルバージョンUID。 */
				private static final long serialVersionUID = 1L;

				/**
				 * 固定の左カラムを一覧に追加します。
				 * @return 追加したIColumnの配列
				 */
				@Override
				protected List<IColumn<UnreceivedListBean>> createTopFixedColumns() {

					// 追加結果を格納する配列
					final ArrayList<IColumn<UnreceivedListBean>> columns = new ArrayList<IColumn<UnreceivedListBean>>();
					// An empty list means the table gets no fixed columns on the left.
					return columns;
				}

				/**
				 * 項目情報に応じたカラムを生成します。
				 * @param argItemInfo 項目情報
				 * @param argValueType カラム値の種別
				 * @return カラムにより拡張されたAbstractColumnインスタンス
				 */
				@Override
				protected IColumn<UnreceivedListBean> createColumn(final ArgItemInfo argItemInfo, final IValueType argValueType) {

					// 作成結果を格納する変数
					return null;
				}

				/**
				 * 固定の右カラムを一覧に追加します。
				 * @return 追加したIColumnの配列
				 */
				@Override
				protected List<IColumn<UnreceivedListBean>> createEndFixedColumns() {

					// 追加結果を格納する配列
					final ArrayList<IColumn<UnreceivedListBean>> columns = new ArrayList<IColumn<UnreceivedListBean>>();
					// An empty list means the table gets no fixed columns on the right.
					return columns;
				}
			};

			// 画面の絞り込み機能生成
			final ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(this.dataTable.newCenterFunctionId(), new Model(this.searchArgs), this.dataTable);
			// 画面の絞り込み機能設定
			this.dataTable.addCenterFunction(searcher);
			// デフォルトボタンを設定
			this.setDefaultButton(searcher.getFunctionTarget());

			// 画面の出力機能生成
			this.dataTable.addNaviRightFunction(new ExtDataDownloader<UnreceivedListBean>(this.dataTable.newNaviRightFunctionId(), this.listDataProvider));

			// 画面の絞り込み機能生成
			this.dataTable.addRightFunction(new CmpAjaxFilterSubmitButton(this.dataTable.newRightFunctionId(), new Model(this.searchArgs)) {

				/** シリアルバージョンUID。 */
				private static final long serialVersionUID = 1L;

				/**
				 * 絞り込みダイアログのOKボタン押下信号を受信したときに実行されます。
				 * @param argTarget AjaxRequestTarget
				 * @param argInOut 絞り込み画面の入出力情報
				 */
				@Override
				protected void closedModalWindowOk(final AjaxRequestTarget argTarget, final SortFilterDisplayInOut argInOut) {

					// 検索条件を取得
					UnreceivedListForm.this.searchArgs = argInOut.getOutput().getSearchArgs();
					// フォームを初期化
					UnreceivedListForm.this.initForm();
					// Ajax処理のターゲットにフォームを登録（画面更新）
					argTarget.addComponent(UnreceivedListForm.this);
				}

				/**
				 * 絞り込みダイアログのCancelボタン押下信号を受信したときに実行されます。
				 * @param argTarget AjaxRequestTarget
				 * @param argInOut 絞り込み画面の入出力情報
				 */
				@Override
				protected void closedModalWindowCancel(final AjaxRequestTarget argTarget, final SortFilterDisplayInOut argInOut) {
					return;
				}
			});

			// addOrReplace is used rather than add because initForm can run again after the filter
			// dialog closes. On that run, the new table takes the place of the one already held
			// under the id dataTable instead of clashing with it.
			this.addOrReplace(this.dataTable);
		}
	}

	/**
	 * 機能コードを取得します。
	 * @return 機能コード（"RSUPF010"）
	 */
	@Override
	public String getFunctionCode() {
		// This constant is returned on every call and does not depend on the model or the search
		// conditions.
		return "RSUPF010";
	}
}
