/*
 * Defines a column of Ajax submit buttons in which the cell content is supplied entirely by the
 * subclass through createItemComponent. populateItem adds whatever that method returns to the
 * cell, with no fallback. The inner AjaxSubmitPanel is a ready-made content option: its link sets
 * its value attribute to the column's button text. It forwards submit and error events to onSubmit
 * and onError with the row bean, adding nothing to the Ajax target itself.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * サブミットリンクボタンを表示するカラムです。
 * 対応するクラスを作成することで動作します。
 * 本ボタンおよびコンポーネントでは、PD独自の機能による再描画は行いません。(リクエストターゲットを追加しない)<br>
 * 
 * @param <T> 
 *     行に表示するBeanオブジェクトです。
 * */
public abstract class CmpAbstractAjaxSubmitButtonColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {
	/**
	 * シリアルバージョンUID
	 * */
	private static final long serialVersionUID = 1L;
	
	/**
	 * ボタンに表示されるテキストです。
	 * */
	private final String buttonName;

	/**
	 * コンストラクタです。
	 * */
	public CmpAbstractAjaxSubmitButtonColumn(final IModel<String> displayModel, final String argButtonName) {
		super(displayModel);
		// The button text is a plain string fixed for the whole column, so every row's button
		// shows the same label.
		buttonName = argButtonName;
	}
	/**
	 * getter.
	 * */
	protected final String getButtonName() {
		return buttonName;
	}

	/**
	 * カラムが表示する内容を決定します。<br>
	 * */
	public final void populateItem(final Item<ICellPopulator<T>> cellItem,
			final String componentId, final IModel<T> rowModel) {
		Component component = null;
		
		// Unlike the property submit column, no default component is built here. The component the
		// subclass returns is added to the cell as it is.
		component = createItemComponent(componentId, rowModel);
		
		cellItem.add(component);
	}

	/**
	 * 行コンポーネントを生成します。
	 * @param componentId コンポーネントID
	 * @param model 行モデル
	 * @return　コンポーネント
	 * */
	protected abstract Component createItemComponent(final String componentId, final IModel<T> model);

	/**
	 * 送信時の処理定義<br>
	 * @param target AJAXリクエストターゲット
	 * @param row　行データオブジェクト
	 * */
	protected void onSubmit(final AjaxRequestTarget target, final T row) {}
	/**
	 * エラー時の処理定義<br>
	 * @param target　AJAXリクエストターゲット
	 * @param row　行データ
	 * */
	protected void onError(final AjaxRequestTarget target, final T row) {}

	/**
	 * サブミットボタンパネル<br>
	 * */
	public class AjaxSubmitPanel extends ExtPanel<T> {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * サブミットのコンポーネントID
		 * */
		private static final String COMPONENT_ID = "submit";

		/**
		 * コンストラクタです。
		 * */
		public AjaxSubmitPanel(final String id, final IModel<T> model) {
			super(id);

			// AjaxSubmitPanel is a non-static inner class, so it is created from within a column
			// instance, for example inside createItemComponent.
			ExtAbstractAjaxSubmitLink submitLink = new ExtAbstractAjaxSubmitLink(COMPONENT_ID) {
				/**
				 * シリアルバージョンUID
				 * */
				private static final long serialVersionUID = 1L;

	
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// The row bean is read from the model when the click is handled. The form
					// argument is not passed on.
					CmpAbstractAjaxSubmitButtonColumn.this.onSubmit(target, model.getObject());
				}
				@Override
				protected void onError(final AjaxRequestTarget target, final Form<?> form) {
					CmpAbstractAjaxSubmitButtonColumn.this.onError(target, model.getObject());
				}
			};
			// The second argument, true, makes the modifier add the value attribute even when the
			// markup lacks one, so the button always shows the column's text.
			submitLink.add(new AttributeModifier("value", true, new Model<String>(getButtonName())));
			add(submitLink);
		}
	}
}
