/*
 * Renders a check box bound to an IValue that stores "1" or "0", together with a feedback panel, a
 * label from resources, an optional second label and an optional image. The check box works on a
 * separate Boolean model seeded from the IValue. During form conversion the anonymous
 * CmpAbstractCheckBox subclass calls back into this panel's convertValue, which writes the string
 * flag into the IValue, and getValidateValue gives the validator the same IValue. Label texts are
 * looked up under keys built from the IValue's type id.
 */
package com.belnonex.pd.v4.view.basic.component.checkbox;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;


/**
 * フィードバック付きチェックボックスコンポーネント.<br>
 * <p>
 * Component id。 <br>
 * <ul>
 * <li>checkBox:ID付きチェックボックスコンポーネント
 * </ul>
 *
 */
public class CmpFeedbackCheckBox extends ExtPanel<IValue> implements CmpILabelTarget {

    /**
     * シリアルバージョン.<br>
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンポーネントID. フィードバックパネル.<br>
     */
    private static final String PANEL_ID_FEEDBACK_PANEL = "feedbackPanel";

    /**
     * コンポーネントID. チェックボックス.<br>
     */
    private static final String COMPONENT_ID_CHECKBOX = "checkBox";

    /**
     * コンポーネントID. チェックボックスラベル.<br>
     */
    private static final String COMPONENT_ID_CHECKBOXLABEL = "checkBoxLabel";

    /**
     * コンポーネントID. チェックボックスラベルオプション.<br>
     */
    private static final String COMPONENT_ID_CHECKBOXLABELOPTION = "checkBoxLabelOption";

    /**
     * コンポーネントID. チェックボックスイメージ.<br>
     */
    private static final String COMPONENT_ID_CHECKBOXIMAGE = "checkBoxImage";

    /**
     * リソースキー. チェックボックス.<br>
     */
    private static final String RESOURCE_KEY_CHECKBOX = "checkbox";

    /**
     * チェックオン.<br>
     */
    public static final String CHECKBOX_ON = "1";

    /**
     * チェックオフ.<br>
     */
    public static final String CHECKBOX_OFF = "0";

    /**
     * コンストラクタ.<br>
     * @param id コンポーネントID
     * @param model モデル(IValue)
     */
    public CmpFeedbackCheckBox(String id, IModel<IValue> model) {
        this(id, model, null);
    }

    /**
     * コンストラクタ.<br>
     * @param id コンポーネントID
     * @param model モデル(IValue)
     * @param strImageFileName チェックボックスの画像ファイル名、画像表示しないなら空
     */
    public CmpFeedbackCheckBox(String id, IModel<IValue> model, String strImageFileName) {
        super(id, model);
        this.add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));

        // Only the children are rendered, not the panel's own tag.
        setRenderBodyOnly(true);

        // チェックボックス
        boolean defaultValue = false;

        // Only the exact string "1" checks the box at first; a null IValue, "0" or any other
        // string leaves it unchecked.
        if(model.getObject() != null) {
                if (model.getObject() != null && CHECKBOX_ON.equals(model.getObject().getString()) ){
                    defaultValue = true;
                }
        }
        // チェックボックス のデフォルト値のbooleanをもつモデルを作成。
        IModel<Boolean> checkBoxModel = new Model<Boolean>(defaultValue);


        // Both overrides delegate to the enclosing panel, so conversion and validation act on the
        // panel's IValue model rather than the Boolean model.
        CmpAbstractCheckBox checkBox = new CmpAbstractCheckBox(COMPONENT_ID_CHECKBOX, checkBoxModel) {
            /** serialVersionUID. */
            private static final long serialVersionUID = 1L;
            @Override
            protected final void convertValue(boolean blnValue) {
                CmpFeedbackCheckBox.this.convertValue(blnValue);
            }
            @Override
            public final IValue getValidateValue() {
                return CmpFeedbackCheckBox.this.getValidateValue();
            }
        };
        // markupIdついて
        checkBox.setOutputMarkupId(true);
        // The markup id is written out so that the for attributes and the image's onclick script
        // below can find the check box element on the page.
        add(checkBox);

        // ラベル
        String strLabel = UtilStringResource.createString(RESOURCE_KEY_CHECKBOX + "." + getModelObject().getType().getId() + ".label", this).getString();
        // The key is checkbox.<type id>.label, so a type id "x" reads checkbox.x.label.
        ExtLabel label = new ExtLabel(COMPONENT_ID_CHECKBOXLABEL, strLabel);
        label.add(new AttributeModifier("for", true, new Model<String>(checkBox.getMarkupId())));
        add(label);

        // オプションラベル
        String strLabelOption = "";
        try {
            strLabelOption = UtilStringResource.createString(RESOURCE_KEY_CHECKBOX + "." + getModelObject().getType().getId() + ".label.option", this).getString();
        } catch(RuntimeException e) {
            // Any runtime failure, such as a missing checkbox.<type id>.label.option resource, is
            // treated as having no option label.
            strLabelOption = "";
        }
        ExtLabel labelOption = new ExtLabel(COMPONENT_ID_CHECKBOXLABELOPTION, strLabelOption);
        labelOption.add(new AttributeModifier("for", true, new Model<String>(checkBox.getMarkupId())));
        add(labelOption);
        // オプションラベルがない場合は表示しない
        if(strLabelOption == null || strLabelOption.length() == 0) {
            // An empty option text hides the label instead of rendering an empty element.
            labelOption.setVisible(false);
        }

        // イメージ
        ExtImage image = new ExtImage(COMPONENT_ID_CHECKBOXIMAGE, strLabel);
        image.add(new AttributeModifier("alt", true, new Model<String>(strLabel)));
        image.add(new AttributeModifier("for", true, new Model<String>(checkBox.getMarkupId())));
        // Clicking the image clicks the check box through its markup id, so the image toggles the
        // box.
        image.add(new AttributeModifier("onclick", true, new Model<String>("document.getElementById('" + checkBox.getMarkupId() + "').click();")));
        if(strImageFileName == null || strImageFileName.length() == 0) {
            // イメージリソース未設定
            image.setVisible(false);
        } else {
            ResourceReference resimg = new ResourceReference(CmpFeedbackCheckBox.class, "res/" + strImageFileName);
            image.setImageResourceReference(resimg);
            label.setVisible(false);
        }
        add(image);
    }

    /**
     * {@inheritDoc}
     * <p>
     * チェックボックスコンポーネントを返します。
     * </p>
     */
    public final Component getLabelTargetComponent() {
        // Other components reach the real form input through this, not through the surrounding
        // panel.
        return get(COMPONENT_ID_CHECKBOX);
    }


    /**
     * チェックボックスの値を文字列値に変換し、モデルへ設定します.<br>
     *
     * @param blnValue チェックの有無値
     * @return 変換された値
     */
    protected final IValue convertValue(boolean blnValue) {
        // Changes the panel's IValue in place and returns that same object; true stores "1", false
        // stores "0".
        IValue value = getModelObject();

        if (blnValue) {
            value.setString(CHECKBOX_ON);
        } else {
            value.setString(CHECKBOX_OFF);
        }

        return value;
    }

    /**
     * このコンポーネントで保持しているIValueオブジェクトを取得します.<br>
     *
     * @return IValueオブジェクト
     */
    public final IValue getValidateValue() {
        return getModelObject();
    }

    /* (非 Javadoc)
     * @see org.apache.wicket.Component#onModelChanged()
     */
    @Override
    protected final void onModelChanged() {
        // The inner check box is notified before the panel's own handling, since it holds a
        // separate Boolean model rather than the panel's.
        getLabelTargetComponent().modelChanged();
        super.onModelChanged();
    }

}
