/*
 * Builds the number-of-users log list screen as one form around a data table backed by
 * NumberOfUserLogListDataProvider. A single SearchArgs object, loaded from
 * NumberOfUserLogListSearchArgs defaults, is handed to the provider and wrapped in a new Model for
 * each filter part, so the searcher, month filter and company filter all point at that same object
 * rather than at copies. initPanel adds the form, and the form builds everything in its
 * constructor.
 */
package com.belnonex.pd.v4.view.internal.lgm.numberofuserslog.list;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.log.numberofuser.NumberOfUserLogListBean;
import com.belnonex.pd.v4.controller.log.numberofuser.NumberOfUserLogListDataProvider;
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

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NumberOfUserLogListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?,?>> {

	/** 序列ID。 */
	private static final long serialVersionUID = 1L;

	/** 日志对象。 */
	private static final Logger LOGGER = LoggerFactory.getLogger(
			NumberOfUserLogListContentPanel.class);

	/**
	 * 构造函数。
	 */
	public NumberOfUserLogListContentPanel(String id) {
		super(id);
		LOGGER.trace("Construct.");
	}

	@Override
	public void initPanel() {
		// The form builds its whole table in its constructor, so adding it here is the only setup
		// the panel does.
		add(new SysSettingForm("numberOfUserLogListForm"));
	}

	@Override
	public String getFunctionCode() {
		// Fixed function code returned to the base panel for this screen.
		return "RLGMF210";
	}

	class SysSettingForm extends CmpForm<Void> {

		/** 序列ID。 */
		private static final long serialVersionUID = 1L;

		SysSettingForm(String id) {
			super(id);
			init();
		}

		private void init() {

			// Always starts from the defaults; this screen never reads search arguments from a
			// page model.
			SearchArgs searchArgs = new NumberOfUserLogListSearchArgs().loadDefault();

			// The same provider instance is given to the table and later to the downloader, so
			// both read rows through one source.
			NumberOfUserLogListDataProvider listDataProvider = new NumberOfUserLogListDataProvider(
					searchArgs);
			CmpAbstractDataTable<NumberOfUserLogListBean> dataTable =
					new CmpAbstractDataTable<NumberOfUserLogListBean>(
							"dataTable", listDataProvider) {

				/** 序列ID。 */
				private static final long serialVersionUID = 1L;

				// Both fixed-column hooks and createColumn return null rather than a list or
				// column, so this subclass adds no columns of its own.
				@Override
				protected List<IColumn<NumberOfUserLogListBean>> createTopFixedColumns() {
					return null;
				}

				@Override
				protected List<IColumn<NumberOfUserLogListBean>> createEndFixedColumns() {
					return null;
				}

				@Override
				protected IColumn<NumberOfUserLogListBean> createColumn(
						ArgItemInfo itemInfo,IValueType valueType ){
					return null;
				}
			};

			// The searcher gets the table so it can act on it, and a Model around the shared
			// searchArgs.
			ParFilterPanelSearcher searcher =
					new ParFilterPanelSearcher(dataTable.newCenterFunctionId(),
							new Model<>(searchArgs), dataTable);
			dataTable.addCenterFunction(searcher);
			// Makes the searcher's target the form's default button, so pressing Enter in the form
			// triggers the search.
			setDefaultButton(searcher.getFunctionTarget());

			// The month filter edits the shared searchArgs for the item id LOG_RYMD.
			dataTable.addMiddleFunction(
					new ParFilterPanelProcessMonth(dataTable.newMiddleFunctionId(),
							new Model<>(searchArgs), "LOG_RYMD"));

			// The company filter edits the same searchArgs for the item id GRP_CODE.
			dataTable.addBottomFunction(
					new ParFilterPanelCompany(dataTable.newBottomFunctionId(),
							new Model<>(searchArgs), "GRP_CODE"));

			// The downloader is built on the table's provider, so the exported data follows the
			// same search arguments.
			dataTable.addNaviRightFunction(
					new ExtDataDownloader<>(
							dataTable.newNaviRightFunctionId(), listDataProvider));


			add(dataTable);

		}
	}

}
