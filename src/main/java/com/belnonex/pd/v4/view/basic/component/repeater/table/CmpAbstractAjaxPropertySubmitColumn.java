/*
 * Makes a property-style table column in which each cell shows a bean property as the text of an
 * Ajax submit link, and reports clicks to column hooks together with the row bean. populateItem
 * first asks the subclass for a cell component through createItemComponent, and builds the default
 * AjaxSubmitPanel only when that returns null. The default panel binds a label to the property
 * expression on the row model. Its link adds the form to the Ajax target, passes the page and
 * target to ExtAjaxRequestTargetUtility, and then calls onSubmit or onError with the current row
 * bean and the form.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.PropertyModel;

/**
 * PropertyColumnに対して、サブミット機能をAjaxで実現できるようにしたものです。
 * 対応するクラスを作成することで動作します。
 * 
 * @param <T> 
 *     行に表示するBeanオブジェクトです。
 * */
public abstract class CmpAbstractAjaxPropertySubmitColumn<T> extends AbstractColumn<T> {
	/**
	 * シリアルバージョンUID
	 * */
	private static final long serialVersionUID = 1L;

	/**
	 * プロパティ定義です。
	 * */
	private final String propertyExpression;

	/**
	 * コンストラクタです。
	 * */
	public CmpAbstractAjaxPropertySubmitColumn(final IModel<String> displayModel,
			final String argPropertyExpression) {
		// A null sort property means AbstractColumn treats this column as not sortable.
		this(displayModel, null, argPropertyExpression);
	}

	/**
	 * コンストラクタです。
	 * */
	public CmpAbstractAjaxPropertySubmitColumn(final IModel<String> displayModel,
			final String sortProperty, final String argPropertyExpression) {
		super(displayModel, sortProperty);
		// The same expression is handed both to createItemComponent and to the default panel's
		// label.
		propertyExpression = argPropertyExpression;
	}
	/**
	 * getter.
	 * */
	protected final String getPropertyExpression() {
		return propertyExpression;
	}

	/**
	 * カラムが表示する内容を決定します。<br>
	 * */
	public final void populateItem(final Item<ICellPopulator<T>> cellItem,
			final String componentId, final IModel<T> rowModel) {
		Component component = null;
		
		// A subclass that returns a non-null component fully replaces the default submit panel for
		// that cell.
		component = createItemComponent(componentId, rowModel, getPropertyExpression());
		if (component == null) {
			// The fallback is built only on null, so returning null from createItemComponent is
			// the way to get the standard link and label.
			component = new AjaxSubmitPanel(componentId, rowModel, getPropertyExpression());
		}
		
		cellItem.add(component);
	}

	/**
	 * 行コンポーネントを生成します。
	 * @param componentId コンポーネントID
	 * @param model 行モデル
	 * @param propertyExpression プロパティ式
	 * @return　コンポーネント
	 * */
	protected abstract Component createItemComponent(
			final String componentId, final IModel<T> model, final String propertyExpression);

	/**
	 * 送信時の処理定義<br>
	 * @param target AJAXリクエストターゲット
	 * @param row　行データオブジェクト
	 * @param form　フォーム
	 * */
	protected void onSubmit(final AjaxRequestTarget target, final T row, final Form<?> form) {}
	/**
	 * エラー時の処理定義<br>
	 * @param target　AJAXリクエストターゲット
	 * @param row　行データ
	 * @param form フォーム
	 * */
	protected void onError(final AjaxRequestTarget target, final T row, final Form<?> form) {}

	/**
	 * サブミットラベルパネル<br>
	 * */
	public class AjaxSubmitPanel extends ExtPanel<T> {
		/**
		 * シリアルバージョンUID
		 * */
		private static final long serialVersionUID = 1L;

		/**
		 * サブミットのコンポーネントID
		 * */
		private static final String COMPONENT_ID_SUBMIT = "submit";

		/**
		 * ラベルのコンポーネントID
		 * */
		private static final String COMPONENT_ID_LABEL = "label";

		/**
		 * コンストラクタです。
		 * */
		public AjaxSubmitPanel(final String id,
				final IModel<T> model, final String argPropertyExpression) {
			super(id);

			ExtAbstractAjaxSubmitLink link = null;
			ExtLabel label = null;

			link = new ExtAbstractAjaxSubmitLink(COMPONENT_ID_SUBMIT) {
				/**
				 * シリアルバージョンUID
				 * */
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// The form is added to the target before the shared helper and the hook run,
					// so a hook that adds more components builds on this set.
					target.addComponent(form);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
					// The bean is read from the row model at submit time, after form processing,
					// not at the time the panel was built.
					CmpAbstractAjaxPropertySubmitColumn.this.onSubmit(target, model.getObject(), form);
				}
				@Override
				protected void onError(final AjaxRequestTarget target, final Form<?> form) {
					// The error path prepares the target exactly as the submit path does, and only
					// the final hook differs.
					target.addComponent(form);
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
					CmpAbstractAjaxPropertySubmitColumn.this.onError(target, model.getObject(), form);
				}
			};
			// The property model is bound to the row model, so the label reads whatever bean the
			// model yields at render time.
			label = new ExtLabel(COMPONENT_ID_LABEL, new PropertyModel<String>(model, argPropertyExpression));
			// The label is nested inside the link so that the property text is what the user
			// clicks.
			link.add(label);
			add(link);
	
		}

	}
}
