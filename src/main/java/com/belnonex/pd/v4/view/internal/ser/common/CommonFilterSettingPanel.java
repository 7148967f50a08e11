/*
 * Supplies the filter-condition tab of the common sort, filter and display dialog. It loads the
 * filter rows through a short-lived controller. For each row, it picks which condition types to
 * hide from the data type of the chosen item, and which input panel to show from the chosen
 * condition type. On confirm, it turns every complete row into a standard filter on the SearchArgs
 * model. All rows share the single AND/OR join taken from the bean.
 */
package com.belnonex.pd.v4.view.internal.ser.common;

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
import com.belnonex.pd.v4.controller.filter.utility.EnumFilterType;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSFilterNull;
import com.belnonex.pd.v4.model.args.ArgSFilterRange;
import com.belnonex.pd.v4.model.args.ArgSFilterRangeRelative;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.EnumArgRelativeDate;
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
import com.belnonex.pd.v4.view.internal.ser.ISortFilterDisplayPanelListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
* [画面]@内部共通:絞込設定:Panel
*/
public class CommonFilterSettingPanel extends AbstractFilterSettingPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 基本コンストラクタ
	 * @param id
	 * @param modelSelected
	 * @param argParent
	 */
	public CommonFilterSettingPanel(String id, IModel<SearchArgs> modelSelected,
		ISortFilterDisplayPanelListener argParent) {

		super(id, modelSelected, argParent);
	}

	// -------------------------------------------------------------------------------------
	// ◇ メソッド
	// -------------------------------------------------------------------------------------

	/**
	 * 絞込項目一覧オブジェクトを生成する
	 * @return 絞込項目一覧オブジェクト
	 */
	@Override
	protected final FilterSettingBean createFilterSettingBean() {
		FilterSettingBean bean = null;
		SortFilterDisplayFacilityController controller = null;
		// Each controller is created per call and destroyed in finally. The destroy also runs when
		// createFilterSettingBean throws, and the null check covers a constructor that fails
		// before assignment.
		try {
			controller = new SortFilterDisplayFacilityController();

			// ダイアログ内 項目リストの取得
			bean = controller.createFilterSettingBean(this.getModelObject());
		} finally {
			if(controller != null) {
				controller.destroy();
			}
		}
		return bean;
	}

	// -------------------------------------------------------------------------------------
	// ◇ フィルタ一覧（コンポーネント）のタイプ別生成
	// -------------------------------------------------------------------------------------

	/**
	 * 項目選択リストをAjax連動するフィードバックタイプのドロップダウンで構築します。
	 * @param actionCell コンポーネントID
	 * @param cellValue 編集項目ID
	 * @return ドロップダウン
	 */
	@Override
	protected final CmpFeedbackDropDownChoice createFilterItemList(String actionCell,
		IValue cellValue) {

		// The dropdown gets the current model object along with the selected item value. The false
		// flag is passed through unchanged.
		return new CmpFeedbackDropDownChoice(actionCell,
			new Model<IValue>(cellValue), false, this.getModelObject());
	}

	/**
	 * 編集項目IDにて型を判定し、タイプ選択において、非表示にしたいタイプの一覧を検索して返します。
	 * @return List<String> 非表示にする絞込タイプ
	 */
	@Override
	protected final List<String> getExcludingValues(IValue value) {

		List<String> list = new ArrayList<String>();
		// The item ID held in value is resolved to a typed sample value. Only its class is used,
		// to decide which condition types to hide.
		IValue valuedao = this.createItemValue(value.getString());
		// If no item is chosen, or the controller returns no value, the list stays empty and no
		// condition type is hidden.
		if (valuedao != null) {
			// Date and date-time items hide NORMAL, RANGE_S and RANGE_I. That leaves the date
			// range and the null checks.
			if (valuedao instanceof ValueDate || valuedao instanceof ValueDateTime) {
				// 表示可能な絞込条件タイプの制限 [NORMAL/RANGE_S/RANGE_I]
				list.add(EnumFilterType.NORMAL.toString());
				list.add(EnumFilterType.RANGE_S.toString());
				list.add(EnumFilterType.RANGE_I.toString());

			} else if (valuedao instanceof ValueInteger || valuedao instanceof ValueLong || valuedao instanceof ValueReal) {

				// 表示可能な絞込条件タイプの制限
				list.add(EnumFilterType.NORMAL.toString());
				list.add(EnumFilterType.RANGE_S.toString());
				list.add(EnumFilterType.RANGE_D.toString());
			} else if ( valuedao instanceof ValueClob ) {
				// 表示可能な絞込条件タイプの制限
				list.add(EnumFilterType.RANGE_D.toString());
				list.add(EnumFilterType.RANGE_I.toString());
				list.add(EnumFilterType.RANGE_S.toString());
			
			} else {
				// Any other value type, such as plain strings, keeps NORMAL and RANGE_S and hides
				// the date and integer ranges.
				list.add(EnumFilterType.RANGE_D.toString());
				list.add(EnumFilterType.RANGE_I.toString());
			}
		}
		return list;
	}

	/**
	 * 絞込設定＞生成時イベント＞編集項目種類取得
	 * @param instanceId 編集項目ID
	 * @return IValue タイプ値
	 */
	private IValue createItemValue(String instanceId) {

		IValue value = null;
		SortFilterDisplayFacilityController controller = null;
		// A null ID skips the controller entirely and returns null.
		if (instanceId != null) {
			try {
				controller = new SortFilterDisplayFacilityController();
				// ダイアログ内 項目値の取得
				value = controller.createItemValue(instanceId);
			} finally {
				if(controller != null) {
					controller.destroy();
				}
			}
		}
		return value;
	}

	// -------------------------------------------------------------------------------------
	// ◇ 絞込タイプ パネル処理
	// -------------------------------------------------------------------------------------

	/**
	 * タイプごとに適応されたパネルを生成します。
	 * @param panelId パネルのID
	 * @return			絞込条件選択部分のパネル
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final Component createFilterTypePanel(String panelId,
		FilterSettingBean.FilterSetting itemBean) {

		IValue item = (IValue) itemBean.getItem();
		IValue type = (IValue) itemBean.getType();
		IModel<FilterSettingBean.FilterSetting> beanModel = new Model<FilterSettingBean.FilterSetting>(itemBean);

		AbstractFilterPanel domp = null;
		// The order of these branches matters. An unset item or an unset type forces the type to
		// ISNULL, so the row shows an empty panel and later converts as a null check. The range
		// types are tested before the code-guide check, so an item that uses a code guide still
		// gets a range panel when a range is chosen.
		if (item.getString() == null) {
			// 初期処理
			type.setString(EnumFilterType.ISNULL.toString());
			domp = new FilterPanelNop(panelId,beanModel);

		} else if(type.getString() == null){
			// 項目区分未選択時は条件も未選択にする
			type.setString(EnumFilterType.ISNULL.toString());
			domp = new FilterPanelNop(panelId,beanModel);

		} else if (type.getString().equals(EnumFilterType.ISNULL.toString())
			|| type.getString().equals(EnumFilterType.ISNOTNULL.toString())) {
			domp = new FilterPanelNop(panelId,beanModel);

		} else if (type.getString().equals(EnumFilterType.RANGE_S.toString())) {
			domp = new FilterPanelRangeString(panelId,beanModel);

		} else if (type.getString().equals(EnumFilterType.RANGE_D.toString())) {
			domp = new FilterPanelRangeDate(panelId,beanModel);

		} else if (type.getString().equals(EnumFilterType.RANGE_I.toString())) {
			domp = new FilterPanelRangeInteger(panelId,beanModel);
		} else if(UtilCodeGuide.isUseCodeGuide(item.getString())){
			// コードガイド利用
			domp = new FilterPanelCodeGuide(panelId,beanModel);
		} else {
			domp = new FilterPanelNormal(panelId,beanModel);
		}
		return domp;
	}

	// -------------------------------------------------------------------------------------
	// ◇ 確定時イベント
	// -------------------------------------------------------------------------------------
	/**
	 * 絞込設定＞確定時イベント＞モデル更新
	 */
	@Override
	protected final void convertValueImpl() {

		// 既存の標準絞込条件一覧をクリアする。
		getModelObject().clearStandardFilters();
		// valueOf requires the join string to be an exact EnumArgJoin name. Otherwise it throws
		// IllegalArgumentException before any filter is added, with the old filters already
		// cleared.
		EnumArgJoin mainJoin = EnumArgJoin.valueOf(getFilterSettingBean().getJoin().getString());

		for(FilterSettingBean.FilterSetting filterSetting:getFilterSettingList()){

			String type = filterSetting.getType().getString();
			// Rows with no item or no type are skipped, and a type string matching none of the
			// branches below adds nothing.
			if(filterSetting.getItem().getString() != null && type != null){

				ArgItem item   = new ArgItem(filterSetting.getItem().getString());
				if(type.equals(EnumFilterType.ISNULL.toString())){
					getModelObject().addStandardFilter(new ArgSFilterNull(mainJoin,item,true));
				}else if(type.equals(EnumFilterType.ISNOTNULL.toString())){
					getModelObject().addStandardFilter(new ArgSFilterNull(mainJoin,item,false));
				}else if(type.equals(EnumFilterType.NORMAL.toString())){
					// For NORMAL, the condition and the per-row multi-join strings must also be
					// exact enum names.
					getModelObject().addStandardFilter(new ArgSFilter(mainJoin,item,
						EnumArgCond.valueOf(filterSetting.getCondition().getString()),new ArgValue(filterSetting.getWord().getString()),
						EnumArgMultiJoin.valueOf(filterSetting.getJoin().getString())));
				}else if(type.equals(EnumFilterType.RANGE_S.toString())){
					getModelObject().addStandardFilter(new ArgSFilterRange(mainJoin,item,
						new ArgValue(filterSetting.getSGe().getString()),new ArgValue(filterSetting.getSLe().getString())));
				}else if(type.equals(EnumFilterType.RANGE_D.toString())){
					// A non-empty relative-date choice takes precedence over any absolute from and
					// to dates entered in the same row.
					if( filterSetting.getRelative().getString() != null && filterSetting.getRelative().getString().length() > 0 ){
						getModelObject().addStandardFilter(new ArgSFilterRangeRelative(mainJoin,item,
							EnumArgRelativeDate.valueOf(filterSetting.getRelative().getString())));
					}else{
						ArgValue valueGe = null;
						ArgValue valueLe = null;
						// An empty bound becomes an ArgValue holding a null Date, leaving that
						// side open. A filled bound is passed through getBoundaryDateTime, with
						// true for the lower bound and false for the upper.
						if (filterSetting.getDGe().getString() != null && filterSetting.getDGe().getString().length() > 0) {
							valueGe = new ArgValue(UtilDate.getBoundaryDateTime(true, filterSetting.getDGe().getValue()));
						} else {
							valueGe = new ArgValue((Date)null);
						}
						if (filterSetting.getDLe().getString() != null && filterSetting.getDLe().getString().length() > 0) {
							valueLe = new ArgValue(UtilDate.getBoundaryDateTime(false, filterSetting.getDLe().getValue()));
						} else {
							valueLe = new ArgValue((Date)null);
						}
						// check that the from date is before the to date
						Date fromDate = valueGe.getDateValue();
						Date toDate = valueLe.getDateValue();
						// The check runs only when both bounds are set, and equal instants are
						// rejected as well as reversed ones. The error message names the date
						// label and both entered values.
						if (fromDate != null && toDate != null && !fromDate.before(toDate)) {
							Object[] parameters = new Object[] {
								DocumalStrings.getInstance().getString("str/check/date"),
								filterSetting.getDGe(),
								filterSetting.getDLe()
							};
							error(new Message("VAL075-E",parameters));
							// Returning here stops the loop. Filters added for earlier rows stay
							// in the model, and later rows are not converted.
							return;
						}
						getModelObject().addStandardFilter(new ArgSFilterRange(mainJoin,item,
							valueGe, valueLe));
					}

				}else if(type.equals(EnumFilterType.RANGE_I.toString())){
					getModelObject().addStandardFilter(new ArgSFilterRange(mainJoin,item,
						new ArgValue(filterSetting.getIGe().getString()),new ArgValue(filterSetting.getILe().getString())));
				}
			}
		}
	}

	/**
	 * 追加ボタンラベル
	 */
	@Override
	protected final String getAddButtonLabel() {

		// The "button.label" resource gets one parameter, the maximum filter count read from the
		// "common/search/filter/max" property.
		return UtilStringResource.createString("button.label",this,new String[] {
			DocumalProperties.getInstance().getString("common/search/filter/max")})
			.getString();
	}
}
