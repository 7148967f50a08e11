/*
 * Defines a table column whose cells hold a radio choice with feedback, bound to one bean
 * property, and which can be made sortable. populateItem first asks the subclass for a cell
 * component; when that returns null, it reads the property named by propertyExpression from the
 * row bean and builds a FeedbackRadioChoiceColumnPanel with that value and the row model.
 */
package com.belnonex.pd.v4.view.basic.component.repeater.table;

import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.BeanModel;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.grid.ICellPopulator;
import org.apache.wicket.extensions.markup.html.repeater.data.table.AbstractColumn;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 検索結果データテーブルのカラム
 * 
 * @param <T>
 *            beanクラス
 */
public abstract class CmpAbstractFeedbackRadioChoiceColumn<T extends AbstractBean<?>> extends AbstractColumn<T> {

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
    public CmpAbstractFeedbackRadioChoiceColumn(IModel<String> displayModel, String argPropertyExpression) {
        // A null sort property makes this form of the column unsortable.
        super(displayModel, null);
        // The expression is kept for every row and passed to createItemComponent.
        this.propertyExpression = argPropertyExpression;
    }

    /**
     * 検索結果データテーブルのカラム
     * @param displayModel 表示モデル
     * @param sortProperty ソート内プロパティーID
     * @param argItemId プロパティー式
     */
    public CmpAbstractFeedbackRadioChoiceColumn(IModel<String> displayModel, String sortProperty, String argItemId) {
        // With a non-null sortProperty the column becomes sortable by that property; argItemId is
        // stored as the bean property expression, the same field the other constructor fills.
        super(displayModel, sortProperty);
        this.propertyExpression = argItemId;
    }

    /**
     * @return ビーンプロパティー式
     */
    final protected String getPropertyExpression() {
        // Also handed to createItemComponent so a custom cell can read the same property.
        return this.propertyExpression;
    }

    /**
     * Final, so subclasses change cell content only through createItemComponent; a null from it
     * selects the default radio panel.
     */
    @Override
    final public void populateItem(Item<ICellPopulator<T>> cellItem, String componentId, IModel<T> rowModel) {

        // カラムの中身
        Component component = createItemComponent(componentId, rowModel, getPropertyExpression());

        // ビーンプロパティー式を用いて、フィードバック付きラジオボタンに対する値を取得。
        if (component == null) {
            // The value is resolved once when the cell is filled and held in a plain Model, not
            // re-read from the bean on later requests.
            IValue value = new BeanModel((AbstractBean<?>) rowModel.getObject(), getPropertyExpression())
                .getObject();
            // The default panel receives both the value model for the radio choice and the row
            // model.
            component = new FeedbackRadioChoiceColumnPanel(componentId, new Model<IValue>(value), rowModel);
        }
        // Exactly one child is added to the cell, under the id the table supplied.
        cellItem.add(component);
    }

    /**
     * IModelのgetObject(propertyExpression)で取得されるオブジェクトは IValue型になる。
     * 
     * @param componentId
     *            Wicketコンポーネントのコンストラクタ、第一引数に渡すIDとなる
     * @param rowModel
     *            行単位のモデル
     * @param propertyExpression ビーンプロパティー式
     * 
     * @return propertyExpression以外の必要なパラメータを設定し、インスタンス生成したComponent
     */
    protected abstract Component createItemComponent(String componentId, IModel<T> rowModel, String propertyExpression);

    /**
     * フィードバック付きラジオボタン用のパネル。<br/>
     * 
     */
    public class FeedbackRadioChoiceColumnPanel extends ExtPanel<T> {

        /**
         * serial ID
         */
        private static final long serialVersionUID = 1L;

        /** コンポーネントID */
        private static final String COMPONENT_ID = "feedbackRadioChoiceColumnPanel";

        /**
         * フィードバック付きラジオボタン用のパネル。<br/>
         * 
         * @param id
         *            コンポーネントパネルの物理名
         * @param model
         *            モデル
         * @param rowModel
         *            テーブル行単位のモデル
         */
        public FeedbackRadioChoiceColumnPanel(final String id, final IModel<IValue> model, final IModel<T> rowModel) {
            // 継承元のコンストラクタ呼出
            super(id);

            // 包含しているCmpFeedbackRadioChoiceに対してラジオボタンモデルを渡す。
            CmpFeedbackRadioChoice feedbackRadioChoice = new CmpFeedbackRadioChoice(
                CmpAbstractFeedbackRadioChoiceColumn.FeedbackRadioChoiceColumnPanel.COMPONENT_ID, model);
            // コンポーネントをマークアップに追加
            this.add(feedbackRadioChoice);
        }
    }

}
