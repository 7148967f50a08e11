/*
 * Abstract table column for picking users or groups per row, together with a panel that wraps a
 * ParAbstractUserGroupMultiSelectHiddenField. Cell content comes entirely from the subclass's
 * createItemComponent, and the column adds no default component. The inner
 * FeedbackUserGroupSelectionPanel wires the selection field back to its owners. The selection mode
 * and both selection hooks are forwarded to the column's methods, and the base user for boss
 * information is taken from the panel's own method. A subclass supplies the mode and the label and
 * may override the single and multiple selection hooks.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField;
import com.belnonex.pd.v4.view.basic.parts.usergroup.ParAbstractUserGroupMultiSelectHiddenField.SelectedBeanList;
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
public abstract class CmpAbstractFeedbackUserGroupSelectionColumn<T extends AbstractBean<?>> extends AbstractColumn<T>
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
	public CmpAbstractFeedbackUserGroupSelectionColumn(IModel<String> displayModel)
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
		// There is no default component here, so the subclass must always return a component whose
		// id is componentId; it is added to the cell as is.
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
	protected void onSelectMultiUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedBeanList selectedValues)
	{
		// 継承クラスで必要なら実装
	}

	/**
	 * 選択されたユーザグループがある場合の処理(checkSelectOutput=trueの場合に実行)
	 * @param target          target
	 * @param outputList      outputList
	 * @param selectedValues  selectedValues
	 */
	protected void onSelectedSingleUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedBeanList selectedValues)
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
	public class FeedbackUserGroupSelectionPanel extends ExtPanel<Void> {
		// ********************************************
		// serialVersionUID
		// ********************************************
		private static final long serialVersionUID = 1L;

		// ********************************************
		// constants
		// ********************************************
        private static final String COMPONENT_ID = "userGroupSelectionPanel";

        // ********************************************
		// constructor
		// ********************************************
		/**
		 * コンストラクタ
		 * @param id		コンポーネントID
		 * @param model	行モデル。
		 */
		public FeedbackUserGroupSelectionPanel(String id, IModel<SelectedBeanList> model)
		{
            super(id);

            // Anonymous subclass of the hidden-field selector, bound to the row's SelectedBeanList
            // model. Each override below only forwards to the outer column or panel, so
            // customisation belongs there.
            final Component cmp = new ParAbstractUserGroupMultiSelectHiddenField(COMPONENT_ID, model )
            {
                // ****************************************************
                // serialVersionUID
                // ****************************************************
                private static final long serialVersionUID = 1L;

                @Override
                protected String getUsrCodeForBoss()
                {
                    // Goes through the panel's overridable method instead of reading the session
                    // here, so a subclass of the panel can supply a different base user.
                    return FeedbackUserGroupSelectionPanel.this.getUsrCodeForBoss();
                }

                @Override
                protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode(IValue argClasValue)
                {
                    // The column decides, per value, which selection mode the selector offers.
                    return CmpAbstractFeedbackUserGroupSelectionColumn.this.getModifyUserGroupSelectionMode(argClasValue);
                }

                @Override
                protected boolean checkSelectOutput(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList)
                {
                    // Accepts every selection result without a check. The hook docs in this column
                    // say the selection hooks run when this is true, so here they are never held
                    // back.
                    return true;
                }

                @Override
                protected void onSelectMultiUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedBeanList selectedValues)
                {
                	// The multiple-selection result goes to the column's hook, which does nothing
                	// unless a subclass overrides it.
                	CmpAbstractFeedbackUserGroupSelectionColumn.this.onSelectMultiUser(target, outputList, selectedValues);
                }

                @Override
                protected void onSelectedSingleUser(AjaxRequestTarget target, List<SelectUserGroupInOut.Output> outputList, SelectedBeanList selectedValues)
                {
                	// The single-selection result is forwarded the same way and is also a no-op by
                	// default.
                	CmpAbstractFeedbackUserGroupSelectionColumn.this.onSelectedSingleUser(target, outputList, selectedValues);
                }
            };
            // The selector's id "userGroupSelectionPanel" must appear in this panel's markup.
            this.add(cmp);
		}

		/**
		 * ユーザグループ呼び出しダイアログにユーザグループにて上長の情報を表示する際の
		 * ユーザのユーザコード(換言すれば、ユーザグループ呼び出しの元になるユーザ)を取得する。
		 * @return	ユーザコード
		 */
		protected String getUsrCodeForBoss()
		{
			// Default base user is the account of the current web session, so this call needs a
			// session that holds an account.
			return DocumalWebSession.getInstance().getAccount().getUserCode();
		}
	}
}
