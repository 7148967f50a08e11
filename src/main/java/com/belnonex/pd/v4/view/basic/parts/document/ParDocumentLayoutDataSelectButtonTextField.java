/*
 * Pairs a text field holding a key value with two ways to fetch related data: a select button that
 * looks up the typed key directly, and a search button that opens a selection dialog. Both paths
 * produce a list of outputs. The first entry is the key value; later entries target other columns.
 * onSelected writes them into this column's model and into the matching components of the shared
 * input map, re-rendering each over Ajax. The dialog's result replaces the inOut field, so later
 * direct lookups use it.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.dataselectuser.SelectDataSelectUserBean;
import com.belnonex.pd.v4.controller.dataselectuser.SelectDataSelectUserDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgSortOrder;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.EnumArgOrder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsDataSelect;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxLoadDataSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.internal.sel.dataselectuser.SelectDataSelectUserInOut;
import com.belnonex.pd.v4.view.internal.sel.dataselectuser.SelectDataSelectUserModalWindow;
import com.belnonex.pd.v4.view.internal.sel.dataselectuser.SelectDataSelectUserSearchArgs;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParDocumentLayoutDataSelectButtonTextField extends ExtPanel<ValueDocument> implements CmpILabelTarget
{
	private static final long serialVersionUID = 1L;

	private final static String COMPONENT_ID_TEXTFIELD = "textField";
	private final static String COMPONENT_ID_SELECT_BUTTON = "dataSelectButton";
	private final static String COMPONENT_ID_SEARCH_BUTTON = "dataSearchButton";
	private final static String COMPONENT_ID_MODALWINDOW = "modalWindow";

	private CmpFeedbackTextField textField;
	private HashMap<String, String> settingAttributes = null;
	/**
	 * Map from setting column name to its input component. The constructor replaces this default
	 * with the caller's map, which onSelected uses to find where looked-up values go.
	 */
	private HashMap<String, ParAbstractDocumentLayoutColumnInput> inputComponentMap = new HashMap<String,ParAbstractDocumentLayoutColumnInput>();
	/**
	 * Lookup definition built from the column type's data select settings. The select button reads
	 * it, and it is overwritten with the dialog's model when the dialog closes.
	 */
	private SelectDataSelectUserInOut inOut = null;

	/**
	 * コンストラクタ
	 *
	 * @param id
	 * @param model
	 * @param argInputComponentMap
	 *
	 */
	public ParDocumentLayoutDataSelectButtonTextField(String id, IModel<ValueDocument> model, HashMap<String,ParAbstractDocumentLayoutColumnInput> argInputComponentMap)
	{
		super(id, model);

		this.inputComponentMap = argInputComponentMap;
		setRenderBodyOnly(true);

		textField = new CmpFeedbackTextField(COMPONENT_ID_TEXTFIELD, new Model<IValue>(getModelObject()));
		add(textField);

		// Built by a separate create call from the one whose result the dialog receives below.
		inOut = SelectDataSelectUserInOut.create(this.getModelObject().getValueDocumentType().getDataSelect());

		CmpAjaxLoadDataSubmitButton button = new CmpAjaxLoadDataSubmitButton(COMPONENT_ID_SELECT_BUTTON)
		{
			private static final long serialVersionUID = 1L;
			@Override
			protected void onSubmit(AjaxRequestTarget target, Form<?> form)
			{
				// The text field's current value is the lookup key. A null or empty key ends the
				// request with no change.
				String key = textField.getDefaultModelObjectAsString();

				// キーが"null"もしくは""の場合
				if (key == null || key.length() == 0)
				{
					return;
				}
				// Builds a query that selects each read column, the key column and each setting
				// source column once, sorts by the configured order, and filters on the key column
				// equal to the typed value.
				SearchArgs searchArgs = new SelectDataSelectUserSearchArgs().loadDefault();

				// キー項目名　※参照先の値と対をなす項目
				String colKey = inOut.getInput().getColKey();

				//リードカラム
				List<ParamsDataSelect.Read> lstRead = inOut.getInput().getReadList();

				//設定カラム情報
				List<ParamsDataSelect.Setting> lstSetting = inOut.getInput().getSettingList();

				//ソートカラム
				List<ParamsDataSelect.Order> lstOrder = inOut.getInput().getOrderList();

				// 設定値一覧(列、名称)
				HashMap<String,String> mapSelectItem = new HashMap<String,String>();

				// リード項目（リード）
				for (int i = 0; i < lstRead.size(); i++)
				{
					ArgItem item = new ArgItem(lstRead.get(i).getCol());

					searchArgs.addSelectedItem(item);
					// 探索条件の選択項目情報をセット
					ArgItemInfo itemInfo = new ArgItemInfo(item, null, false, true, true, false, false);
					searchArgs.addSelectableItemInfo(itemInfo);

					// Records each read column so the key and setting steps below skip columns
					// already selected. Read-column item info differs from the later entries only
					// in its third flag.
					mapSelectItem.put(lstRead.get(i).getCol(), lstRead.get(i).getNam());

				}

				// キー項目の追加
				if (!mapSelectItem.containsKey(colKey))
				{
					ArgItem item = new ArgItem(colKey);

					searchArgs.addSelectedItem(item);
					// 探索条件の選択項目情報をセット
					ArgItemInfo itemInfo = new ArgItemInfo(item, null, true, true, true, false, false);
					searchArgs.addSelectableItemInfo(itemInfo);

					mapSelectItem.put(colKey, null);
				}

				// 設定項目　※バインドした項目は必ずリードリストへ追加する
				for (int i = 0; i < lstSetting.size(); i++)
				{
					// リードリストと被った場合はスキップ
					if (mapSelectItem.containsKey(lstSetting.get(i).getReadCol()))
						continue;

					// Setting source columns must be selected so their values can be copied out
					// later. For example, with reads A and B, key K and settings reading B and C,
					// the query selects A, B, K, C.
					ArgItem item = new ArgItem(lstSetting.get(i).getReadCol());

					searchArgs.addSelectedItem(item);
					// 探索条件の選択項目情報をセット
					ArgItemInfo itemInfo = new ArgItemInfo(item, null, true, true, true, false, false);
					searchArgs.addSelectableItemInfo(itemInfo);

					mapSelectItem.put(lstSetting.get(i).getReadCol(), null);
				}

				// ソート条件
				for (int i = 0; i < lstOrder.size(); i++)
				{
					ArgItem item = new ArgItem(lstOrder.get(i).getCol());
					if (lstOrder.get(i).isAsc())
					{
						ArgSortOrder sortOrder = new ArgSortOrder(item, EnumArgOrder.ASC);
						searchArgs.addSortOrder(sortOrder);
					}
					else
					{
						ArgSortOrder sortOrder = new ArgSortOrder(item, EnumArgOrder.DESC);
						searchArgs.addSortOrder(sortOrder);
					}
				}

				//キー条件の設定
				ArgSFilter keyFilter = new ArgSFilter(
						EnumArgJoin.AND, new ArgItem(colKey), EnumArgCond.EQ, new ArgValue(key),EnumArgMultiJoin.AND);
				searchArgs.addStandardFilter(keyFilter);

				// モデルを取得
				SelectDataSelectUserDataProvider listDataProvider = new SelectDataSelectUserDataProvider(searchArgs, inOut.getInput());
				// Only an exact single match is applied; zero or several rows leave every field
				// unchanged.
				if (listDataProvider.size() != 1)
				{
					// 件数が1件以外の場合とりあえず何もしない
					return;
				}

				Iterator<SelectDataSelectUserBean> ite = listDataProvider.iterator(0, 1);
				SelectDataSelectUserBean row = ite.next();
				// Output order matters. Entry 0 carries the key column's value, and each following
				// entry pairs a setting with the value read from its source column, matching the
				// index rule in onSelected.
				List<SelectDataSelectUserInOut.Output> lstOut = new ArrayList<SelectDataSelectUserInOut.Output>();
				SelectDataSelectUserInOut.Output o = new SelectDataSelectUserInOut.Output();
				o.setValue(row.get(inOut.getInput().getColKey()));
				lstOut.add(o);
				// TODO 設定値の取り込み先は必ず値をセットする必要あり？
				for (int i = 0; i < lstSetting.size(); i++)
				{
					SelectDataSelectUserInOut.Output out = new SelectDataSelectUserInOut.Output();
					out.setSetting(lstSetting.get(i));
					out.setValue(row.get(lstSetting.get(i).getReadCol()));
					lstOut.add(out);
				}

				//アウトバウンドデータを設定
				inOut.setOutput(lstOut);
				// Marks the result with return code 0, the same code the dialog's close handler
				// checks before applying outputs.
				inOut.setReturnCode(0);

				if (inOut.isReturnCode(0))
				{
					onSelected(inOut.getOutput(), target);
				}
			}
		};
		add(button);

		final SelectDataSelectUserModalWindow modalWindow =
			new SelectDataSelectUserModalWindow(COMPONENT_ID_MODALWINDOW, new Model(SelectDataSelectUserInOut.create(this.getModelObject().getValueDocumentType().getDataSelect())))
			{
				private static final long serialVersionUID = 1L;
				@Override
				public void closedModalWindow(AjaxRequestTarget target)
				{
					// Adopts the dialog's model as the shared inOut, so a later select button
					// lookup uses whatever input it holds.
					inOut = getModelObject();

					// Return code 0 applies the chosen outputs; any other code goes to onCancel,
					// which is empty here.
					if (inOut.isReturnCode(0))
					{
						onSelected(inOut.getOutput(), target);
					}
					else
					{
						onCancel(target);
					}
				}
			};
		add(modalWindow);

		add(new CmpAjaxSearchButton(COMPONENT_ID_SEARCH_BUTTON)
		{
			private static final long serialVersionUID = 1L;
			@Override
			protected void onClick(AjaxRequestTarget target)
			{
				modalWindow.show(target);
			}
		});

		//データ選択の定義がない場合は非表示
		if (this.getModelObject().getValueDocumentType().getDataSelect() == null){
			get(COMPONENT_ID_MODALWINDOW).setVisible(false);
			get(COMPONENT_ID_SEARCH_BUTTON).setVisible(false);
			get(COMPONENT_ID_SELECT_BUTTON).setVisible(false);
		}
	}

	public final void setSettingAttributes(HashMap<String, String> argSettingAttributes)
	{
		settingAttributes = argSettingAttributes;
	}

	public final Component getLabelTargetComponent()
	{
		return textField.getLabelTargetComponent();
	}

	@Override
	protected final void onComponentTag(ComponentTag tag)
	{
		// Requires an input tag and, if a type attribute is present, the value text.
		checkComponentTag(tag, "input");
		if (tag.getAttributes().containsKey("type"))
			checkComponentTagAttribute(tag, "type", "text");

		if (settingAttributes != null)
		{
			Object[] keys = settingAttributes.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
			{
				// Keys starting with wicket: are skipped. For example, settings {size=20,
				// wicket:id=x} add only size=20 to the tag.
				if (!keys[i].toString().startsWith("wicket:"))
					tag.put(keys[i].toString(), settingAttributes.get(keys[i]));
			}
		}

		// Snapshots every attribute now on the tag, copied ones included, into a new map that the
		// inner text field receives.
		Object keys[] = tag.getAttributes().keySet().toArray();
		HashMap<String, String> map = new HashMap<String, String>(keys.length);
		for (int i = 0; i < keys.length; i++)
			map.put(keys[i].toString(), tag.getString(keys[i].toString()).toString());

		textField.setSettingAttributes(map);
		super.onComponentTag(tag);
	}

	protected final void onSelected(List<SelectDataSelectUserInOut.Output> outList, AjaxRequestTarget target)
	{
		for (int i = 0; i < outList.size(); i++){
			SelectDataSelectUserInOut.Output out = outList.get(i);
			String settingVal = out.getValue();
			// Index 0 is this column's key value. For example, outputs [K1, (setting for column X,
			// V)] set this field to K1 and column X's component to V.
			if (i == 0)
			{
				// 要素位置がインデックス0の場合、キー項目へ設定値をセット
				getModelObject().setString(settingVal);
				target.addComponent(getLabelTargetComponent());
			}
			else
			{
				// インデックス0以外の場合は設定先の列へ値をセット
				String settingCol = out.getSetting().getSettingCol();

				//編集用入力部品を取得
				ParAbstractDocumentLayoutColumnInput settingComponent = inputComponentMap.get(settingCol);
				// A setting column with no component in the map is skipped without error.
				if (settingComponent != null)
				{
					settingComponent.getModelObject().setString(settingVal);
					// Notifies the target component of its new value before it is added to the
					// Ajax response.
					settingComponent.getLabelTargetComponent().modelChanged();

					target.addComponent(settingComponent.getLabelTargetComponent());
				}
			}
		}
	}

	/**
	 * Hook for subclasses, called when the dialog closes without return code 0.
	 */
	protected void onCancel(AjaxRequestTarget target)
	{
	}

	@Override
	protected final void onModelChanged()
	{
		// Passes model changes on to the inner text field's label target component.
		getLabelTargetComponent().modelChanged();
		super.onModelChanged();
	}
}
