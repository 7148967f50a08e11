/*
 * Content panel that lists master maintenance log detail rows for one log code and logPymd, both
 * taken from its MasterMaintenanceLogDetailInOut model, plus a return button. The form's init
 * reads the Input, copies the message into outmessage, adds two standard filters to the default
 * search args and builds a data table over a provider on those args. The return button's Ajax
 * handler uses the outmessage that init filled. Only the LOG_CLAS and LOG_PMGR items get a column
 * from createColumn.
 */
package com.belnonex.pd.v4.view.internal.lgm.masterlog.detail;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogDetailListBean;
import com.belnonex.pd.v4.controller.log.master.MasterMaintenanceLogDetailListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpLabelChoiceColumn;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * マスタ保守ログ詳細一覧画面表示コンテンツです。
 * </p>
 * 
 * 
 * 
 */
public final class MasterMaintenanceLogDetailListContentPanel extends AbstractInternalContentPanel<MasterMaintenanceLogDetailInOut> {

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(MasterMaintenanceLogDetailListContentPanel.class);
	/** フォームID */
	private static final String FORM_ID = "MasterMaintenanceLogDetail";
	/** メッセージ保持 */
	private String outmessage = "";

	/**
	 * コンストラクタです。
	 * 
	 * @param id
	 *            コンテンツ ID
	 */
	public MasterMaintenanceLogDetailListContentPanel(String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクタです。
	 * 
	 * @param id
	 *            コンテンツ ID
	 */
	public MasterMaintenanceLogDetailListContentPanel(String id, IModel<MasterMaintenanceLogDetailInOut> inOut) {
		// The web page uses this constructor; the form's init reads its Input through this model.
		super(id, inOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * パネルの初期化です。<br /><br />
	 * 
	 * @see org.apache.wicket.Component
	 */
	@Override
	public void initPanel() {
		// Building the form runs its init at once, so outmessage holds the Input's message before
		// the return button can be clicked.
		add(new MasterMaintenanceLogListForm(FORM_ID));
		add(new CmpAjaxReturnLinkButton("returnButton") {
			/**
			 * UID
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void onClick(AjaxRequestTarget target) {

				// An empty string, which is also the field's starting value, skips the info call;
				// any other message is queued as info feedback.
				if (!outmessage.equals("")) {
					info(outmessage);
				}
				// The return to the previous page happens whether or not a message was queued, and
				// after it.
				returnPrevPage();
			}
		});
	}

	/**
	 * <p>
	 * マスタ保守ログテーブルを表示するフォームです。
	 * </p>
	 * 
	 * 
	 */
	private final class MasterMaintenanceLogListForm extends CmpReasonForm<Void> {

		/**
		 * UID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * <p>
		 * マスタ保守ログテーブルを表示するフォームのコンストラクタです。
		 * </p>
		 * 
		 * @param id
		 *            フレーム ID
		 */
		public MasterMaintenanceLogListForm(String id) {
			super(id);
			init();
		}

		/**
		 * <p>
		 * マスタ保守ログ一覧画面 ログテーブルを表示するフォームの構成要素を定義します。
		 * </p>
		 */
		private void init() {

			/*
			 * SeachArgs作成＆コンポーネント生成
			 */

			SearchArgs searchArgs = new MasterMaintenanceLogDetailListSearchArgs().loadDefault();


			// All three values come from the model's Input, so the panel must be built with a
			// model whose Input is set, as the detail web page does.
			String code = MasterMaintenanceLogDetailListContentPanel.this.getModelObject().getInput().getLogCode();
			String logPymd = MasterMaintenanceLogDetailListContentPanel.this.getModelObject().getInput().getLogPymd();
			outmessage = MasterMaintenanceLogDetailListContentPanel.this.getModelObject().getInput().getMessage();

			// LOG_CODE must match the code with the EQ condition, using AND for both join
			// settings.
			ArgSFilter logCodeFilter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("LOG_CODE"), EnumArgCond.EQ, new ArgValue(code), EnumArgMultiJoin.AND);

			searchArgs.addStandardFilter(logCodeFilter);

			// LOG_PYMD uses the LIKEC condition rather than EQ and is added as a second standard
			// filter with the same AND joins.
			ArgSFilter logPymdFilter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("LOG_PYMD"), EnumArgCond.LIKEC, new ArgValue(logPymd), EnumArgMultiJoin.AND);

			searchArgs.addStandardFilter(logPymdFilter);


			// The provider receives the search args after both filters have been added to them.
			MasterMaintenanceLogDetailListDataProvider listDataProvider = new MasterMaintenanceLogDetailListDataProvider(searchArgs);

			CmpAbstractDataTable<MasterMaintenanceLogDetailListBean> dataTable = new CmpAbstractDataTable<MasterMaintenanceLogDetailListBean>("dataTable", listDataProvider) {

				/**
				 * プロセスバージョン
				 */
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<MasterMaintenanceLogDetailListBean>> createTopFixedColumns() {
					// This returns an empty list rather than null, so no fixed columns are added
					// before the item columns; createEndFixedColumns does the same after them.
					return new ArrayList<IColumn<MasterMaintenanceLogDetailListBean>>();
				}

				@Override
				protected IColumn<MasterMaintenanceLogDetailListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

					/** カラム生成 */
					IColumn<MasterMaintenanceLogDetailListBean> column = null;
					/** 取得アイテム */
					String id = itemInfo.getItem().getId();
					/** 表示名 */
					String name = valueType.getName();

					// The column header is a Model of the value type's name, and the item id is
					// passed twice to the label choice column.
					if ("LOG_CLAS".equals(id)) {
						column = new CmpLabelChoiceColumn<MasterMaintenanceLogDetailListBean>(new Model<String>(name), id, id);
					}
					else if ("LOG_PMGR".equals(id)) {
						column = new CmpLabelChoiceColumn<MasterMaintenanceLogDetailListBean>(new Model<String>(name), id, id);
					}

					// Any item id other than LOG_CLAS and LOG_PMGR leaves column null, and null is
					// what is returned.
					return column;
				}

				@Override
				protected List<IColumn<MasterMaintenanceLogDetailListBean>> createEndFixedColumns() {
					return new ArrayList<IColumn<MasterMaintenanceLogDetailListBean>>();
				}
			};

			add(dataTable);
		}

	}

	@Override
	public String getFunctionCode() {
		// Returns a fixed function code literal for this screen.
		return "RLGMF120";
	}
}
