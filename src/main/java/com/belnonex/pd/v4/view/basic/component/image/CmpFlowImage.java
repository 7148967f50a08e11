/*
 * Shows one of two flow icons, chosen once at construction from the String model, with alt text
 * taken from a string resource. The model value "0" selects i_flow.gif with key label.alt.flow.
 * Any other value, null included, selects i_flow_s.gif with label.alt.subflow.
 */
package com.belnonex.pd.v4.view.basic.component.image;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フローに対応した画像アイコンを提供します。<br>
 */
public class CmpFlowImage extends ExtPanel<String> {

    /** Serial Version UID */
    private static final long serialVersionUID = 1L;

    /* コンストラクタ */
    /**
     * 当クラスをこの引数により初期化します。
     * 
     * @param id
     *            Wicket コンポーネントを特定するID
     * @param model
     *            フロー種別（"0"はフロー、それ以外はサブフロー）
     */
    public CmpFlowImage(String id, IModel<String> model) {

        super(id, model);

        // init reads getModelObject, so it must run after super has bound the model; later model
        // changes do not swap the icon or its alt text.
        init();
        setRenderBodyOnly(true);
    }

    /**
     * 
     * 「イメージ」コンポーネントを初期化します。 当コンポーネント生成時に呼び出されます。<br>
     * 
     */
    private void init() {

        String fileName = null;
        String altKey = null;

        if ("0".equals(getModelObject())) {
            fileName = "i_flow.gif";
            altKey = "label.alt.flow";
        } else {
            fileName = "i_flow_s.gif";
            altKey = "label.alt.subflow";
        }
        // The file is referenced relative to this class's package, under res/.
        ExtImage image = new ExtImage("flowImage", new ResourceReference(CmpFlowImage.class, "res/" + fileName));
        // The key is resolved with this component passed as context.
        String alt = UtilStringResource.createString(altKey, this).getString();
        // alt属性を設定
        image.add(new AttributeModifier("alt", true, new Model<String>(alt)));
        add(image);
    }
}
