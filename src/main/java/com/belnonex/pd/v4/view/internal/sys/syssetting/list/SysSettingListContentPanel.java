/*
 * Search list of system settings, whose key cells open the detail page. One SearchArgs instance is
 * filled with defaults and shared by the data provider, the search button and the filter settings
 * button, each using its own Model around it. The data table is built on the provider and takes
 * its columns from createColumn. The provider also feeds the download button.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting.list;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.syssetting.SysSettingListBean;
import com.belnonex.pd.v4.controller.syssetting.SysSettingListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpPropertyLinkColumn;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelChangeSettings;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailInOut;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailWebPage;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム管理 システム設定-システム一覧指定のコンテンツパネルクラスです.
 * 
 *
 */
public final class SysSettingListContentPanel
        extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingListContentPanel.class);

	/**
	 * コンストラクタ.
	 *
	 * @param id WicketId
	 */
	public SysSettingListContentPanel(String id) {
		// The panel has no model of its own; the form is built later, in initPanel.
		super(id);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
	}

	@Override
	public void initPanel() {
		// All list behaviour lives in the inner form; the panel only attaches it.
		add(new SysSettingForm("sysSettingListForm"));
	}

    @Override
	public String getFunctionCode() {
		// Fixed function code for the list screen; it differs from the detail panel's code.
		return "RSYSF010";
	}

//****************************************************************************************************
// 内部クラス
//****************************************************************************************************

/**
 * システム管理 システム指定のシステム設定-システム指定フォームです.
 *
 */
class SysSettingForm extends CmpForm<Void> {

	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Not static, so the form and its anonymous columns can refer to
	 * SysSettingListContentPanel.this.
	 */
	SysSettingForm(String id) {
		super(id);

		// The table and buttons are built at once in the constructor.
		init();
	}

	private void init() {

		// 検索の引数となるオブジェクトを生成・初期化します。
		SearchArgs searchArgs = new SysSettingListSearchArgs().loadDefault();

		// データプロバイダを作成する.
		SysSettingListDataProvider listDataProvider = new SysSettingListDataProvider(searchArgs);
		// ***** データテーブルを作成します。 *****
		CmpAbstractDataTable<SysSettingListBean> dataTable = new CmpAbstractDataTable<SysSettingListBean>(
				"dataTable", listDataProvider) {

			/** Serial Version UID */
			private static final long serialVersionUID = 1L;

			// 固定左カラム
			@Override
			protected List<IColumn<SysSettingListBean>> createTopFixedColumns() {
				// No fixed columns on the left; all columns come from createColumn.
				return null;
			}

			// 動的カラム
			@Override
			protected IColumn<SysSettingListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {

				// Stays null unless the item id matches, so createColumn returns null for every
				// item other than SYS_SKEY.
				IColumn<SysSettingListBean> column = null;

				// The item id serves both as the match key and as the property expression for the
				// link column.
				String id = itemInfo.getItem().getId();
				// カラムのヘッダラベル名
				String name = valueType.getName();
				// Only the system key column becomes a link to the detail screen.
				if ("SYS_SKEY".equals(id)) {
				// １．リンク列として定義
					// リンク列として定義します。
					column = new CmpPropertyLinkColumn<SysSettingListBean>(new Model<String>(name), id) {

						private static final long serialVersionUID = 1L;

						@Override
						protected void onClick(SysSettingListBean row) {

							// セルデータの文字列を元に詳細画面へ遷移します。
							SysSettingDetailWebPage page = new SysSettingDetailWebPage(
									new Model<SysSettingDetailInOut>(SysSettingDetailInOut.create(
											row.getSysSkey().getString())),
									SysSettingListContentPanel.this);
							// The row's key string builds the detail InOut. Passing this panel as
							// a Component picks the returnComp constructor of the detail page.
							setResponsePage(page);
						}
					};
				}

				// Either the link column or null, as set above.
				return column;
			}

			// 固定右カラム
			@Override
			protected List<IColumn<SysSettingListBean>> createEndFixedColumns() {
				// No fixed columns on the right either.
				return null;
			}

		};
		// 検索ボタンを設置します。(検索ボタンが不要の場合は設定しなくて構いません)
		ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(
				dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
		// The searcher gets the same SearchArgs object as the provider, so a search acts on the
		// provider's arguments.
		dataTable.addCenterFunction(searcher);

		// フィルタパネルの設定ボタンを設置します。
		dataTable.addBottomFunction(new ParFilterPanelChangeSettings(
				dataTable.newBottomFunctionId(), new Model<SearchArgs>(searchArgs)));
		// フィルタパネルのデフォルトボタンを設定します。
		setDefaultButton(searcher.getFunctionTarget());

		// ダウンロードボタンを追加します。
		dataTable.addNaviRightFunction(new ExtDataDownloader<>(dataTable.newNaviRightFunctionId(), listDataProvider));

		// Added last, once all its function buttons are in place.
		add(dataTable);
	}
}



}
