/*
 * Mobile counterpart of the feedback user group selection column: an abstract table column plus a
 * panel wrapping ParAbstractUserGroupMultiSelectMobileHiddenField over a SelectedMobileBeanList
 * model. populateItem adds whatever createItemComponent returns, with no fallback. The inner panel
 * forwards the selection mode and the single and multiple selection results to the column's
 * overridable methods. Unlike the desktop panel, it overrides no base-user lookup.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectMobileHiddenField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectMobileHiddenField.SelectedMobileBeanList;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;

/**
 * フィードバック付きユーザグループ呼び出しカラム
 * @param <T>	対象エンティティタイプ
 */
public abstract class CmpAbstractFeedbackUserGroupSelectionMobileColumn<T extends AbstractBean<?>> extends AbstractColumn<T>
{
    // ********************************************
    // serialVersionUID
    // ********************************************
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ。
	 * <p>
	 * ヘッダーモデーラベルのみを指定するコンストラクタです。
	 * </p>
	 * @param displayModel		列モデー
	 */
	public CmpAbstractFeedbackUserGroupSelectionMobileColumn(IModel<String> displayModel)
	{
		super(displayModel);
	}

	// ********************************************
	// implements IColumn
	// ********************************************

	/** {@inheritDoc} */
	@Override
	public final void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel)
	{
		// The subclass must return a component with id componentId on every call; nothing replaces
		// a missing one.
		Component component = this.createItemComponent(componentId, rowModel);
		cellItem.add(component);
	}

	// ********************************************
	// abstract method
	// ********************************************

	/**
	 * カラム内に配置するコンポーネントを動的に作成します。
	 * <p>
	 * 本メソッドからコンポーネントを返却する場合はcomponentIdに指定された値のコンポーネントIDを持つコンポーネントを作成してください。
	 * </p>
	 * @param componentId	コンポーネントID
	 * @param rowModel	行モデル
	 * @return	行コンポーネントを作成する。
	 */
	protected abstract Component createItemComponent(String componentId, IModel<T> rowModel);

	/**
	 * 利用可能なユーザグループを取得する。
	 * @param argValue	バリュー
	 * @return 利用可能なユーザグループ(ユーザ/部門/籍別)
	 */
	protected abstract EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argValue);

	/**
	 * 複数ユーザが選択された場合の処理(checkSelectOutput=trueの場合に実行)
	 * @param target         target
	 * @param outputList     outputList
	 * @param selectedValues selectedValues
	 */
	protected void onSelectMultiUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedMobileBeanList selectedValues)
	{
		// 継承クラスで必要なら実装
	}

	/**
	 * 選択されたユーザグループがある場合の処理(checkSelectOutput=trueの場合に実行)
	 * @param target          target
	 * @param outputList      outputList
	 * @param selectedValues  selectedValues
	 */
	protected void onSelectedSingleUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedMobileBeanList selectedValues)
	{
		// 継承クラスで必要なら実装
	}

	/**
	 * ラベルコンポーネントを取得する。
	 * @param componentId	componentId
	 * @return	ラベルコンポーネント。
	 */
	protected abstract ExtLabel getLabelComponent(String componentId);

    // ********************************************
	// inner class
	// ********************************************

	/**
	 * フィードバック付きユーザグループ呼び出し用パネル
	 */
	public class FeedbackUserGroupSelectionMobilePanel extends ExtPanel<Void> {
		// ********************************************
		// serialVersionUID
		// ********************************************
		private static final long serialVersionUID = 1L;

		// ********************************************
		// constants
		// ********************************************
        private static final String COMPONENT_ID = "userGroupSelectionMobilePanel";

        // ********************************************
		// constructor
		// ********************************************
		/**
		 * コンストラクタ
		 * @param id		コンポーネントID
		 * @param model	行モデル。
		 */
		public FeedbackUserGroupSelectionMobilePanel(String id, IModel<SelectedMobileBeanList> model)
		{
            super(id);

            // Anonymous mobile selector bound to the row's SelectedMobileBeanList. Its overrides
            // delegate to the outer column, so subclasses of the column control mode and selection
            // handling.
            final Component cmp = new ParAbstractUserGroupMultiSelectMobileHiddenField(COMPONENT_ID, model)
            {
                // ****************************************************
                // serialVersionUID
                // ****************************************************
                private static final long serialVersionUID = 1L;

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue)
                {
                    // The allowed selection mode is chosen by the concrete column, per value
                    // passed in.
                    return CmpAbstractFeedbackUserGroupSelectionMobileColumn.this.getModifyUserGroupSelectionMode(argClasValue);
                }

                @Override
                protected boolean checkSelectOutput(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList)
                {
                    // Always true, so per the hook docs above the selection hooks are allowed to
                    // run for every result.
                    return true;
                }

                @Override
                protected void onSelectMultiUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedMobileBeanList selectedValues)
                {
                	// Multiple selections reach the column's hook, which is empty unless
                	// overridden.
                	CmpAbstractFeedbackUserGroupSelectionMobileColumn.this.onSelectMultiUser(target, outputList, selectedValues);
                }

                @Override
                protected void onSelectedSingleUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedMobileBeanList selectedValues)
                {
                	// Single selections reach the column's hook, also empty by default.
                	CmpAbstractFeedbackUserGroupSelectionMobileColumn.this.onSelectedSingleUser(target, outputList, selectedValues);
                }
            };
            // The id "userGroupSelectionMobilePanel" has to exist in this panel's markup, and it
            // differs from the desktop panel's id.
            this.add(cmp);
		}
	}
}
