/*
 * Base panel that edits one action box: its list of action beans shown in an Ajax data table, with
 * add and delete buttons, a detail toggle and a save button. The constructor runs init, which adds
 * the buttons, lets the subclass build its detail part, applies the detail visibility, builds the
 * table and marks the box as being edited. Subclasses supply the helper that creates and validates
 * beans, plus the table columns. Each action's ActNumb holds its 1-based position: adding appends
 * size + 1, deleting renumbers the rest, and the table sorts on that field.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.SortableListDataProvider;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractFlowMasterSettingControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDetailDisplaySubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFlowAddSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSaveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractAjaxFlowDeleteSubmitButtonColumn;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.table.ExtAjaxDataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタ登録画面のフロー設定パネル
 * <p>
 * 
 * @param <B> ボックス単位(nextbar,disposalなど)のフロー設定を保持するBean
 * @param <T> 個別のルートを保持するBean
 * @param <H>  フローマスタのヘルパークラス
 */
public abstract class AbstractFlowMasterDetailFlowSettingPanel<
	B extends AbstractBaseFlowAcbDetailBean<T>, T extends AbstractBaseFlowActDetailBean<?>,
	H extends AbstractFlowMasterSettingControllerHelper<B, T, ?>> extends ExtPanel<B> {

	private static final long serialVersionUID = 1L;

	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterDetailFlowSettingPanel.class);

	/**
	 * データテーブル要素用 ID（"dataTable"）.
	 */
	protected static final String COMPONENT_DATATABLE_ID = "dataTable";

	/** 詳細表示フラグ. */
	private boolean isDisplayDetail = false;

	/**
	 * @return 詳細表示フラグを返します。
	 */
	protected final boolean isDisplayDetail() {
		return isDisplayDetail;
	}

	/**
	 * @param argIsDisplayDetail 詳細表示フラグのセットする値
	 */
	protected final void setDisplayDetail(final boolean argIsDisplayDetail) {
		this.isDisplayDetail = argIsDisplayDetail;
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param id ID
	 * @param argBean 保持するBean
	 * @param flowBean フローマスタ情報
	 */
	public AbstractFlowMasterDetailFlowSettingPanel(final String id, final IModel<B> argBean,
			final AbstractBaseFlowDetailBean flowBean) {
		super(id, argBean);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
		// init calls abstract methods from this constructor. Subclass overrides of initDetail,
		// addColumn and addDetailColumn therefore run before the subclass's own fields are
		// initialized, and must not depend on them.
		init(flowBean);
	}

	/**
	 * データの初期化.
	 *
	 * @param flowBean フローマスタ情報
	 */
	private void init(final AbstractBaseFlowDetailBean flowBean) {
		//詳細表示の設定
		add(new Component[]{new CmpAjaxDetailDisplaySubmitButton("detailButton") {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, Form<?> form) {
				// The flag is flipped first because both changeDisplayDetail and the table rebuild
				// read it. The table is rebuilt because its column set depends on the flag.
				setDisplayDetail(!isDisplayDetail());

				changeDisplayDetail();
				initDetailDataTable(AbstractFlowMasterDetailFlowSettingPanel.this.getModelObject());

				setDetailFlag(!isDisplayDetail());
				// The whole panel is repainted so that both the visibility changes and the
				// replaced table reach the browser.
				target.addComponent(AbstractFlowMasterDetailFlowSettingPanel.this);
			}
		}});

		//登録ボタン
		add(new Component[]{new CmpAjaxSaveSubmitButton("saveButton") {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				// A failed helper validation only returns false here, so nothing is saved;
				// onSubmitSaveButton does nothing unless a subclass overrides it.
				if (validateActionBoxBean()) {
					onSubmitSaveButton(target, form);
				}
			}
		}});

		//詳細部の作成
		initDetail(getModelObject());

		// 詳細領域の表示切替
		changeDisplayDetail();

		//詳細テーブルの作成
		initDetailDataTable(getModelObject());

		// 編集領域は有効フラグをtrueとします。
		getModelObject().setEditStatus(true);
	}

	/**
	 * [登録] ボタンをクリックした場合に実行されます。(デフォルトは何もしない)
	 * @param target ターゲット
	 * @param form フォーム
	 */
	protected void onSubmitSaveButton(final AjaxRequestTarget target, final Form<?> form) {
	}

	/**
	 * アクション追加ボタンの初期化
	 *
	 * @param componentId ID
	 * @return アクション追加ボタン
	 */
	protected final Component createAddActionButton(final String componentId) {

		CmpAjaxFlowAddSubmitButton button = new CmpAjaxFlowAddSubmitButton(componentId) {

			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				T actionBean = createAction();

				//実施順ソートのデータを設定
				actionBean.getActNumb().setValue(
						AbstractFlowMasterDetailFlowSettingPanel.this.getModelObject().getActBeanList().size() + 1);

				//リストにアクションを追加
				AbstractFlowMasterDetailFlowSettingPanel.this.getModelObject().addActBean(actionBean);

				onAddAction(actionBean);

				target.addComponent(AbstractFlowMasterDetailFlowSettingPanel.this);
			}

			@Override
			protected void onError(final AjaxRequestTarget target, final Form<?> form) {
				// Form errors do not block adding: the error path runs the same code as a normal
				// submit.
				onSubmit(target, form);
			}
		};
		return button;
	}

	/**
	 * アクション追加後に呼び出されます。(デフォルトは何もしない)
	 *
	 * @param actionBean 作成されたアクションBean
	 */
	protected void onAddAction(final T actionBean) {
	}

	/**
	 * アクション削除ボタンの初期化
	 *
	 * @return アクション削除ボタン
	 */
	protected final IColumn<T> createDeleteActionButton() {
		// The column header is an empty string model.
		return new CmpAbstractAjaxFlowDeleteSubmitButtonColumn<T>(new Model<String>("")) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final int selectedIndex) {
				List<T> acbList = AbstractFlowMasterDetailFlowSettingPanel.this.getModelObject().getActBeanList();

				//リストのアクションを削除
				acbList.remove(selectedIndex);

				//実施順ソートのデータを再設定
				for (int i = 0; i < acbList.size(); i++) {
					acbList.get(i).getActNumb().setString(String.valueOf(i + 1));
				}

				target.addComponent(AbstractFlowMasterDetailFlowSettingPanel.this);
			}

			@Override
			protected void onError(final AjaxRequestTarget target, final int selectedIndex) {
				// As with adding, deletion also goes through when the form has errors.
				onSubmit(target, selectedIndex);
			}
		};
	}

	/**
	 * フローマスタ設定のヘルパーを返す.
	 *
	 * @return ヘルパー
	 */
	protected abstract H getFlowMasterSettingControllerHelper();

	/**
	 * アクションボックスの作成
	 *
	 * @return アクションボックスBean
	 */
	protected final B createActionBox() {
		// On a DocumalException the error is reported, the panel goes back to the previous page,
		// and null is returned to the caller.
		B acbBean = null;
		try {
			acbBean = getFlowMasterSettingControllerHelper().createActionBox();
		} catch (DocumalException e) {
			DocumalErrorHandler.error(e, this);
			// 前のページに戻る。
			returnPrevPage();
		}
		return acbBean;
	}

	/**
	 * アクションの作成
	 *
	 * @return アクションBean
	 */
	protected final T createAction() {
		T actBean = null;
		try {
			actBean = getFlowMasterSettingControllerHelper().createAction();
		} catch (DocumalException e) {
			DocumalErrorHandler.error(e, this);
			// 前のページに戻る。
			returnPrevPage();
		}
		return actBean;
	}
	
	/**
	 * アクションボックスBeanの入力チェック
	 *
	 * @return チェックに成功した場合 true
	 */
	protected final boolean validateActionBoxBean() {
		boolean isSuccess = true;
		try {
			// The exception is not rethrown; its only trace is a log line, and the caller sees
			// false.
			getFlowMasterSettingControllerHelper().validateActionBoxBean(getModelObject());
		} catch (DocumalException e) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("登録時警告終了.");
			}
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * アクションBeanの入力チェック
	 *
	 * @param actBean actBean
	 * @return チェックに成功した場合 true
	 */
	protected final boolean validateActionBean(final T actBean) {
		boolean isSuccess = true;
		try {
			getFlowMasterSettingControllerHelper().validateActionBean(actBean);
		} catch (DocumalException e) {
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("登録時警告終了.");
			}
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * 詳細の初期化
	 *
	 * @param acbBean ボックス単位フローBean
	 */
	protected abstract void initDetail(B acbBean);

	/**
	 * 詳細部の表示切替
	 *
	 * 初回表示時と詳細ボタン押下時にコールされる
	 */
	private void changeDisplayDetail() {

		// iterator() walks only the direct children of this panel, so detail containers must be
		// added straight to it to be toggled.
		Iterator<? extends Component> iterator = iterator();
		while (iterator.hasNext()) {
			Component cmp = iterator.next();
			if (cmp instanceof DisplayDetailContainer) {
				cmp.setVisible(isDisplayDetail());

				// 「SAASの場合」 「処理時間表示」機能
				if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
					if (cmp.getId().equals("containerEndExec")) {
						cmp.setVisible(false);
					}
				}

			} else if (cmp instanceof FlowMasterDetailFlowSettingStoragePanel.EditTablePanel) {
				cmp.setVisible(isDisplayDetail());
			}

			// The hook runs for each direct child, whatever its type, after the built-in
			// visibility rules.
			changeDisplayDetail(cmp);
		}
	}

	/**
	 * 各コンポーネントの表示を切り替える.
	 * <p>
	 * このメソッドは、changeDisplayDetail() から呼び出され、各コンポーネントの表示を切り替える。
	 * </p>
	 * <p>
	 * デフォルトでは何もしない。
	 * </p>
	 *
	 * @param cmp 対象のコンポーネント
	 */
	protected void changeDisplayDetail(final Component cmp) {
	}

	/**
	 * 詳細テーブルの初期化
	 *
	 * @param acbBean ボックス単位フローの設定
	 */
	protected final void initDetailDataTable(final B acbBean) {

		// This bean is only a template and is not added to the list: subclasses read it to build
		// columns, and its ActNumb id names the sort property.
		T actBean = createAction();
		// テーブルのカラムの生成
		List<IColumn<T>> columns = new ArrayList<IColumn<T>>();

		//詳細には表示しない
		addColumn(columns, actBean);

		// If addColumn adds no columns, no table is added or replaced, so any earlier table stays
		// as it was.
		if (columns.size() > 0) {
			//詳細フラグがON時には追加のカラムを追加する
			if (isDisplayDetail) {
				addDetailColumn(columns, actBean);
			}

			List<T> actions = acbBean.getActBeanList();
			SortableListDataProvider<T> dataProvider = new SortableListDataProvider<T>(actions);

			dataProvider.setSort(actBean.getActNumb().getId(), true);

			ExtAjaxDataTable<T> dataTable = new ExtAjaxDataTable<T>("dataTable", columns, dataProvider);
			dataTable.setOutputMarkupId(true);
			// addOrReplace lets the detail toggle swap in a table with a different column set
			// under the same "dataTable" id, which equals COMPONENT_DATATABLE_ID.
			this.addOrReplace(new Component[]{dataTable});
		}
	}

	/**
	 * カラムを追加.
	 *
	 * @param columns カラム
	 * @param actBean アクションBean
	 */
	protected abstract void addColumn(final List<IColumn<T>> columns, final T actBean);

	/**
	 * 詳細表示時カラムの追加
	 *
	 * @param columns カラム
	 * @param actBean アクションBean
	 */
	protected abstract void addDetailColumn(final List<IColumn<T>> columns, final T actBean);

	/**
	 * 詳細ボタン押下時に表示切替を行うコンテナ
	 */
	protected static class DisplayDetailContainer extends WebMarkupContainer {

		/**
		 * Marker type: changeDisplayDetail shows or hides direct children of this type according
		 * to the detail flag.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ.
		 *
		 * @param id ID
		 */
		public DisplayDetailContainer(final String id) {
			super(id);
		}
	}
}
