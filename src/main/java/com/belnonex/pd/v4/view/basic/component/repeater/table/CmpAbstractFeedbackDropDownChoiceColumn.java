/*
 * Defines an unsortable table column whose cells hold a drop-down choice with feedback, bound to
 * one bean property. populateItem first asks the subclass for a cell component; when that returns
 * null, it reads the property named by propertyExpression from the row bean and builds a
 * FeedbackDropDownChoiceColumnPanel around that value. The panel's drop-down forwards every
 * selection change to the column's overridable onSelectionChanged hook, which does nothing by
 * default.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 検索結果データテーブルのカラム
 * @param <T> beanクラス
 */
public abstract class CmpAbstractFeedbackDropDownChoiceColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {

    /**
     * serial ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * ビーンプロパティー式。
     */
    private final String propertyExpression;

    /**
     * 検索結果データテーブルのカラム
     * @param displayModel 表示モデル
     * @param argPropertyExpression ビーンプロパティー式
     */
    public CmpAbstractFeedbackDropDownChoiceColumn(IModel<String> displayModel, String argPropertyExpression) {
        // No sort property is passed, so the column is not sortable; the expression is used for
        // every row.
        super(displayModel);
        this.propertyExpression = argPropertyExpression;
    }

    /**
     * @return ビーンプロパティー式
     */
    final protected String getPropertyExpression() {
        // Also passed to createItemComponent so a custom cell can read the same property.
        return this.propertyExpression;
    }
    
    /**
     * Final, so subclasses shape cells only through createItemComponent and the onSelectionChanged
     * hook.
     */
    @Override
    final public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId,
            IModel<T> rowModel) {

        // カラムの中身
        Component component = createItemComponent(componentId, rowModel, getPropertyExpression());

        // ビーンプロパティー式を用いて、フィードバック付きドロップダウンに対する値を取得。
        if(component == null){
            // The value is resolved once when the cell is filled and held in a plain Model, not
            // re-read from the bean on later requests.
            IValue value = new BeanModel((AbstractBean<?>)rowModel.getObject()
                    ,getPropertyExpression()).getObject();
            // onSelectionChanged is wired only for this default panel; a component returned by
            // createItemComponent must handle its own selection changes.
            component = new FeedbackDropDownChoiceColumnPanel(componentId, new Model<IValue>(value));
        }
        // One child per cell, under the id the table supplied.
        cellItem.add(component);
    }
    

    /**
     * IModelのgetObject(propertyExpression)で取得されるオブジェクトは IValue型になる。
     * @param componentId Wicketコンポーネントのコンストラクタ、第一引数に渡すIDとなる
     * @param rowModel 行単位のモデル
     * @param propertyExpression ビーンプロパティー式
     * 
     * @return propertyExpression以外の必要なパラメータを設定し、インスタンス生成したComponent
     */
    protected abstract Component createItemComponent(
            String componentId, IModel<T> rowModel, String propertyExpression);
    
    /**
     * ドロップダウンリストの選択変更時処理<br/>
     * 主にAjaxアクションを行う。
     * 
     * @param target AjaxRequestTarget
     * @param newSelection 新しい選択
     */
    protected void onSelectionChanged(final AjaxRequestTarget target,
            final CmpAbstractChoice.Choice newSelection) {
        // デフォルトNOP
    }

    
    /**
     * フィードバック付きドロップダウン用パネル<br/>
     *
     */
    public class FeedbackDropDownChoiceColumnPanel extends ExtPanel<IValue> {
        /**
         * serial ID
         */
        private static final long serialVersionUID = 1L;
        /**
         * コンポーネントID
         */
        private static final String COMPONENT_ID = "feedbackDropDownChoiceColumnPanel";

        /**
         * フィードバック付きドロップダウン用パネル<br/>
         * @param id コンポーネントパネルの物理名
         * @param model モデル
         */
        public FeedbackDropDownChoiceColumnPanel(final String id, final IModel<IValue> model) {
            // 継承元のコンストラクタ呼出
            super(id, model);
            
            // Unlike the other column panels, this one is constructed with the model, so init can
            // hand the same model to the drop-down through getModel; init must therefore run after
            // super(id, model).
            this.init();
        }
        
        /**
         * 初期
         */
        private void init(){
            // 包含しているCmpFeedbackDropDownChoiceに対してパネルのモデルを渡す。
            CmpFeedbackDropDownChoice cmpFeedbackDropDownChoice
                    = new CmpFeedbackDropDownChoice(COMPONENT_ID, this.getModel()) {
                
                        /**
                         * serial ID
                         */
                        private static final long serialVersionUID = 1L;

                        /**
                         * {@inheritDoc}
                         * @see com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice#onSelectionChanged(
                         * org.apache.wicket.ajax.AjaxRequestTarget,
                         * com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice)
                         */
                        @Override
                        protected void onSelectionChanged(final AjaxRequestTarget target,
                                final CmpAbstractChoice.Choice newSelection) {
                            // Selection changes in every row's drop-down reach the one
                            // column-level hook, which receives the Ajax target and the new choice
                            // but not the row they came from.
                            CmpAbstractFeedbackDropDownChoiceColumn.this.onSelectionChanged(target, newSelection);
                        }
                    };
                    
            // コンポーネントをマークアップに追加
            this.add(cmpFeedbackDropDownChoice.setWantOnSelectionChanged());
        }
    }
}
