/*
 * Builds the document filter rows and writes them back into the search conditions.
 * createFilterSettingBean takes the DimListBean from the parent listener, merges filter settings
 * into the SearchArgs through a helper and builds the FilterSettingBean. For each row the panel
 * supplies the item dropdown, the filter types to hide for the item's value type, and the input
 * panel for the chosen type. convertValueImpl checks absolute date ranges and, if they pass,
 * converts the bean back into the SearchArgs. listBean is assigned only in
 * createFilterSettingBean, so the dropdown and the conversion see null until that has run.
 */
package com.belnonex.pd.v4.view.internal.doc.filter;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.DocumalStrings;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueClob;
import com.belnonex.pd.v4.controller.basic.value.ValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueLong;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.filter.FilterSettingBean;
import com.belnonex.pd.v4.controller.filter.SortFilterDisplayFacilityController;
import com.belnonex.pd.v4.controller.filter.document.DimListBean;
import com.belnonex.pd.v4.controller.filter.document.SortFilterDisplayDocumentFacilityControllerHelper;
import com.belnonex.pd.v4.controller.filter.utility.EnumFilterType;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilCodeGuide;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.internal.ser.AbstractFilterPanel;
import com.belnonex.pd.v4.view.internal.ser.AbstractFilterSettingPanel;
import com.belnonex.pd.v4.view.internal.ser.FilterPanelCodeGuide;
import com.belnonex.pd.v4.view.internal.ser.FilterPanelNop;
import com.belnonex.pd.v4.view.internal.ser.FilterPanelNormal;
import com.belnonex.pd.v4.view.internal.ser.FilterPanelRangeDate;
import com.belnonex.pd.v4.view.internal.ser.FilterPanelRangeInteger;
import com.belnonex.pd.v4.view.internal.ser.FilterPanelRangeString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ドキュメントのフィルタ設定パネルです。
 *
 */
public class DocumentFilterSettingPanel extends AbstractFilterSettingPanel {

	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/** 親画面から取得したDimListBeanを保持します。 */
	private DimListBean listBean;

	/**
	 * コンストラクタ
	 * @param id wicketのid
	 * @param model モデル
	 * @param listener 親画面イベントリスナー
	 */
	public DocumentFilterSettingPanel(final String id, final IModel<SearchArgs> model, final IDocumentSortFilterDisplayPanelListener listener) {
		super(id, model, listener);
	}

	@Override
	protected final FilterSettingBean createFilterSettingBean() {

		// ドキュメントリスト情報を取得
		listBean = ((IDocumentSortFilterDisplayPanelListener)getParentListener()).getDimListBean();

		// フィルタ設定情報を生成
		FilterSettingBean bean = null;
		// ヘルパー生成
		SortFilterDisplayDocumentFacilityControllerHelper helper = new SortFilterDisplayDocumentFacilityControllerHelper();
		// フィルタ設定をSearchArgsにマージしてからフィルタ設定情報を生成する
		helper.mergeFilterSetting(listBean, getModelObject());
		bean = helper.createFilterSettingBean(listBean, getModelObject());
		return bean;
	}

	@Override
	protected final CmpFeedbackDropDownChoice createFilterItemList(final String id, final IValue itemValue) {

		// The dropdown gets the SearchArgs and the cached listBean, with a fresh model holding the
		// row's item value.
		return new CmpFeedbackDropDownChoice(id, new Model(itemValue), false, getModelObject(), listBean);
	}

	@Override
	protected final List<String> getExcludingValues(final IValue itemValue) {

		// Lists the filter type names to hide: dates hide NORMAL, RANGE_S and RANGE_I; integer,
		// long and real values hide NORMAL, RANGE_S and RANGE_D; CLOBs hide all three ranges; any
		// other type hides RANGE_D and RANGE_I, keeping NORMAL and RANGE_S. If no typed value can
		// be made, the list stays empty and nothing is hidden.
		List<String> list = new ArrayList<String>();

		// The item value holds the item id, which createItemValue maps to a value of the item's
		// type.
		IValue value = createItemValue(itemValue.getString());

		if (value != null) {
			if (value instanceof ValueDate || value instanceof ValueDateTime) {
				list.add(EnumFilterType.NORMAL.toString());
				list.add(EnumFilterType.RANGE_S.toString());
				list.add(EnumFilterType.RANGE_I.toString());
			} else if (value instanceof ValueInteger
					|| value instanceof ValueLong
					|| value instanceof ValueReal) {
				list.add(EnumFilterType.NORMAL.toString());
				list.add(EnumFilterType.RANGE_S.toString());
				list.add(EnumFilterType.RANGE_D.toString());
			} else if (value instanceof ValueClob) {
				list.add(EnumFilterType.RANGE_D.toString());
				list.add(EnumFilterType.RANGE_I.toString());
				list.add(EnumFilterType.RANGE_S.toString());
			} else {
				list.add(EnumFilterType.RANGE_D.toString());
				list.add(EnumFilterType.RANGE_I.toString());
			}
		}

		return list;
	}

	/**
	 * 項目の型に応じたValueを生成して返します。
	 * @return 項目の型に応じたValue
	 * @param typeId 項目ID
	 */
	private IValue createItemValue(final String typeId) {

		// Stays null for a null id; the controller is destroyed in the finally block even when
		// creation throws.
		IValue value = null;

		if (typeId != null) {
			SortFilterDisplayFacilityController controller = null;
			try {
				controller = new SortFilterDisplayFacilityController();
				value = controller.createItemValue(typeId);
			} finally {
				if (controller != null) {
					controller.destroy();
				}
			}
		}
		return value;
	}

	@Override
	protected final Component createFilterTypePanel(final String id, final FilterSettingBean.FilterSetting item) {
		IValue itemValue = item.getItem();
		IValue typeValue = item.getType();
		IModel<FilterSettingBean.FilterSetting> model = new Model(item);
		// A row missing its item or its type gets ISNULL written to its type value and the empty
		// panel, the same panel as an explicit ISNULL or ISNOTNULL choice.
		AbstractFilterPanel panel = null;
		//FilterSettingBeanに項目未選択時はnullが設定されている。
		if(itemValue.getString() == null){
			//項目未選択時
			typeValue.setString(EnumFilterType.ISNULL.toString());
			panel = new FilterPanelNop(id, model);
		}else if(typeValue.getString() == null){
			//参照項目外と判断して入力なし状態にする。
			typeValue.setString(EnumFilterType.ISNULL.toString());
			panel = new FilterPanelNop(id, model);
		} else if (typeValue.getString().equals(EnumFilterType.ISNULL.toString())
				|| typeValue.getString().equals(EnumFilterType.ISNOTNULL.toString())) {
			//空文字or空文字以外の処理選択時
			panel = new FilterPanelNop(id, model);
		} else if (typeValue.getString().equals(EnumFilterType.RANGE_S.toString())){
			//文字列の「範囲」の時
			panel = new FilterPanelRangeString(id, model);
		} else if (typeValue.getString().equals(EnumFilterType.RANGE_D.toString())) {
			//日付時の処理選択時
			panel = new FilterPanelRangeDate(id, model);
		}else if (typeValue.getString().equals(EnumFilterType.RANGE_I.toString())) {
			//数値の「範囲」の時
			panel = new FilterPanelRangeInteger(id, model);
		} else {
			// Reached for any other type string. The code-guide check wins over the CLOB check,
			// and a CLOB item gets the normal panel with the extra true flag; a null value falls
			// to the plain normal panel.
			IValue value = createItemValue(itemValue.getString());
			if (UtilCodeGuide.isUseCodeGuide(itemValue.getString())) {
				panel = new FilterPanelCodeGuide(id, model);
			} else if (value != null && value instanceof ValueClob) {
				panel = new FilterPanelNormal(id, model, true);
			} else {
				panel = new FilterPanelNormal(id, model);
			}
		}

		return panel;
	}

	@Override
	protected final void convertValueImpl() {

		final SortFilterDisplayDocumentFacilityControllerHelper helper
			= new SortFilterDisplayDocumentFacilityControllerHelper();


		// 日付範囲の開始と終了の前後関係をチェック
		for (FilterSettingBean.FilterSetting filter : getFilterSettingBean().getFilterSettingList()) {
			String type = filter.getType().getString();
			// Only rows with an item and an absolute date range are checked; a non-empty relative
			// setting skips the row, as does a row without a type.
			if (filter.getItem().getString() != null
					&& type != null && type.equals(EnumFilterType.RANGE_D.toString())
					// 相対日付指定の場合はスキップ対象
					&& (filter.getRelative().getString() == null
					|| filter.getRelative().getString().length() <= 0)
			) {
				ArgValue geValue = null;
				ArgValue leValue = null;
				// An empty bound becomes a null date, so a range with one side blank never fails
				// the order check below.
				if (filter.getDGe().getString() != null
						&& filter.getDGe().getString().length() > 0) {
					geValue = new ArgValue(UtilDate.getBoundaryDateTime(true,
							filter.getDGe().getValue()));
				} else {
					geValue = new ArgValue((Date)null);
				}
				if (filter.getDLe().getString() != null
						&& filter.getDLe().getString().length() > 0) {
					leValue = new ArgValue(UtilDate.getBoundaryDateTime(false,
							filter.getDLe().getValue()));
				} else {
					leValue = new ArgValue((Date)null);
				}
				Date fromDate = geValue.getDateValue();
				Date toDate   = leValue.getDateValue();
				// The range fails unless the start boundary is strictly before the end one, so
				// boundaries that come out equal also raise the error. On the first failing row,
				// VAL075-E is registered with the check label and both raw bounds, and the method
				// returns before the conversion, leaving the SearchArgs as they were.
				if (fromDate != null && toDate != null && !fromDate.before(toDate)) {
					final Object[] params = {DocumalStrings.getInstance().getString("str/check/date"),
							filter.getDGe(), filter.getDLe()};
					error(new Message("VAL075-E", params));
					return;
				}

			}
		}
		// filterSettingBeanに対して行った変更内容をModelに反映
		helper.convertFilterSettingToSearchArgs(listBean, getModelObject(), getFilterSettingBean());
	}

	/**
	 * The value configured under common/search/filter/max is passed as a parameter to the
	 * button.label resource.
	 */
	@Override
	protected final String getAddButtonLabel() {
		//最大表示文字列を設定したテキストを生成
		return UtilStringResource.createString("button.label", this, new String[] {DocumalProperties.getInstance()
																											  .getString("common/search/filter/max")}).getString();
	}
}
