/*
 * Content panel for the disk usage log list; it takes no model input and builds everything from
 * default search arguments. initPanel adds one form. The form's init loads
 * DiskUsageLogListSearchArgs defaults and hands that one SearchArgs object to a data provider,
 * around which a data table is built. The search panel and the filters for process month
 * (LOG_RYMD) and company (GRP_CODE) each get their own Model around that same SearchArgs object. A
 * downloader is given the same provider as the table.
 */
package com.belnonex.pd.v4.view.internal.lgm.diskusagelog.list;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.log.diskusagelog.DiskUsageLogListBean;
import com.belnonex.pd.v4.controller.log.diskusagelog.DiskUsageLogListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelCompany;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelProcessMonth;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSearcher;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.download.ExtDataDownloader;

import java.util.List;

import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * ディスク使用量ログ一覧画面表示コンテンツです。
 * </p>
 * 
 * 
 */
public final class DiskUsageLogListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

	/**
	 * プロセスバージョン
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DiskUsageLogListContentPanel.class);

	/**
	 * コンストラクタです。
	 * 
	 * @param id
	 *            コンテンツ ID
	 */
	public DiskUsageLogListContentPanel(String id) {
		super(id);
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
		add(new SysSettingForm("listForm"));
	}

	@Override
	public String getFunctionCode() {
		// Returns a fixed function code literal for this screen.
		return "RLGMF310";
	}

	/**
	 * <p>
	 * ディスク使用量ログ一覧を表示するフォームです。
	 * </p>
	 * 
	 * 
	 */
	class SysSettingForm extends CmpForm<Void> {

		/**
		 * プロセスバージョン
		 */
		private static final long serialVersionUID = 1L;

		SysSettingForm(String id) {
			super(id);
			// init runs inside the constructor, so the table and its function panels exist as soon
			// as the form does.
			init();
		}

		private void init() {
			// This SearchArgs is kept in no field of the form; it is reachable only through the
			// provider and the filter models built below.
			SearchArgs searchArgs = new DiskUsageLogListSearchArgs().loadDefault();
			DiskUsageLogListDataProvider listDataProvider = new DiskUsageLogListDataProvider(searchArgs);

			CmpAbstractDataTable<DiskUsageLogListBean> dataTable = new CmpAbstractDataTable<DiskUsageLogListBean>("dataTable", listDataProvider) {
				private static final long serialVersionUID = 1L;

				@Override
				protected List<IColumn<DiskUsageLogListBean>> createTopFixedColumns() {
					return null;
				}

				@Override
				protected List<IColumn<DiskUsageLogListBean>> createEndFixedColumns() {
					return null;
				}

				@Override
				protected IColumn<DiskUsageLogListBean> createColumn(ArgItemInfo itemInfo, IValueType valueType) {
					return null;
				}
			};

			// The searcher takes its id from the table, and takes the table itself, before it is
			// registered as the table's center function.
			ParFilterPanelSearcher searcher = new ParFilterPanelSearcher(dataTable.newCenterFunctionId(), new Model<SearchArgs>(searchArgs), dataTable);
			dataTable.addCenterFunction(searcher);
			// The searcher's target becomes the form's default button, so pressing Enter in the
			// form fires it.
			setDefaultButton(searcher.getFunctionTarget());

			// The month filter is bound to the LOG_RYMD item on the same SearchArgs object as the
			// searcher.
			dataTable.addMiddleFunction(new ParFilterPanelProcessMonth(dataTable.newMiddleFunctionId(), new Model<SearchArgs>(searchArgs), "LOG_RYMD"));

			// The company filter works on GRP_CODE in the same way.
			dataTable.addBottomFunction(new ParFilterPanelCompany(dataTable.newBottomFunctionId(), new Model<SearchArgs>(searchArgs), "GRP_CODE"));

			// The downloader uses the same provider object as the table, so it works from the same
			// search arguments.
			dataTable.addNaviRightFunction(new ExtDataDownloader<DiskUsageLogListBean>(dataTable.newNaviRightFunctionId(), listDataProvider));

			// The table is added only after all its function panels have been attached to it.
			add(dataTable);
		}

	}
}
