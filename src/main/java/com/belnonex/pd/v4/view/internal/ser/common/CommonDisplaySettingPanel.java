/*
 * Builds the column-chooser panel of the common sort, filter and display dialog by filling in the
 * hooks of the abstract display-setting panel. The labels for the selected and available lists
 * come from string resources. Each choice is shown with a "* " mark when the search model reports
 * it as required. On confirm, the IDs of the chosen list are written back into the SearchArgs
 * model in list order.
 */
package com.belnonex.pd.v4.view.internal.ser.common;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.filter.DisplaySettingBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.ser.AbstractDisplaySettingPanel;
import com.belnonex.pd.v4.view.internal.ser.ISortFilterDisplayPanelListener;

import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;

/**
* [画面]@内部共通:表示項目選択:Panel
*/
public class CommonDisplaySettingPanel extends AbstractDisplaySettingPanel{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 表示設定の選択
	 * @param id
	 * @param argModel 基本チェック用モデル
	 * @param argParent 表示設定変更のリッスン
	 */
	public CommonDisplaySettingPanel(String id, IModel<SearchArgs> argModel,
		ISortFilterDisplayPanelListener argParent) {

		super(id, argModel, argParent);
	}

	/**
	 * 表示項目選択＞イベント
	 */
	@Override
	protected final DisplaySettingBean createDisplaySettingBeanImpl() {

		// Returns null, so no display-setting bean is built in this class.
		return null;
	}

	/**
	 * 選択済みラベル
	 */
	@Override
	protected final String getSelectedHeaderName() {

		// Reads the "selection.label" resource with this panel as the lookup component.
		return UtilStringResource.createString("selection.label",this).getString();
	}

	/**
	 * 未選択ラベル
	 */
	@Override
	protected final String getAvailableHeaderName() {

		// Reads the "unselection.label" resource the same way as the selected header.
		return UtilStringResource.createString("unselection.label",this).getString();
	}

	/**
	 * 表示項目選択＞確定時イベント＞選択リストの表示項目IDをモデルの表示項目IDのリストに設定する
	 */
	@Override
	protected final void updateModelImpl() {

		// 表示項目IDのリストを設定し直す
		getModelObject().clearSelectedItems();
		// The selected IDs were cleared above, so the list is rebuilt from the display list alone.
		// The order of the display list becomes the model order.
		int idx = -1;
		for(IValueType item : getDisplaySettingBean().getDisplayList()) {
			ArgItem argItem = new ArgItem(item.getId());
			// indexOf relies on ArgItem equality. If the same ID appears twice in the display
			// list, the earlier entry is removed here. That keeps one entry per ID, placed where
			// its last occurrence falls.
			idx = getModelObject().getSelectedItems().indexOf(argItem);
			if(idx > -1)
				(getModelObject()).getSelectedItems().remove(idx);
			getModelObject().addSelectedItem(argItem);
		}
	}

	/**
	 * 表示項目選択＞選択肢のレンダラ生成
	 * @return IChoiceRenderer<IValueType> 
	 */
	@Override
	protected final IChoiceRenderer<IValueType> createChoiceRenderer() {
		
		return new IChoiceRenderer<IValueType>() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getDisplayValue(IValueType argValueType) {

				// 必須項目には「* 」を付ける
				ArgItem valueItem = new ArgItem(argValueType.getId());
				// Looks up the item's info in the model by a fresh ArgItem for its ID. A required
				// item named "Title" is shown as "* Title", and any other item shows its name
				// unchanged.
				if(getModelObject().getSelectableItemInfo(valueItem).isRequired()){
					return new StringBuilder("* ").append(argValueType.getName()).toString();
				}else{
					return argValueType.getName();
				}
			}

			@Override
			public String getIdValue(IValueType argObject, int argIndex) {

				// The option value is the item ID, not the list index, so the value of a choice
				// does not change when the list is reordered.
				return argObject.getId();
			}
		};
	}
}
