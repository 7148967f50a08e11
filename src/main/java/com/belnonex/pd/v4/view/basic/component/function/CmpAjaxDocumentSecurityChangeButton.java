/*
 * A submit-function button that shows a caption given by the caller and carries a flag that
 * callers read back through isDocSecurity. Each constructor runs the superclass constructor,
 * stores the raw name and the flag, then attaches the caption as a label to the inner submit link.
 * getName returns that name unchanged, with no resource lookup.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import org.apache.wicket.markup.html.form.Form;

/**
 * 文書セキュリティ変更ボタン.
 */
public class CmpAjaxDocumentSecurityChangeButton extends CmpAbstractAjaxSubmitFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 文字列.
     */
    private String buttonName = null;

    /**
     * 文書セキュリティかどうか.
     */
    private boolean isDocSecurity = true;

    /**
     * コンストラクタ.
     * @param id id
     * @param name 項目名
     * @param argIsDocSecurity isDocSecurity
     */
    public CmpAjaxDocumentSecurityChangeButton(final String id, final String name, final boolean argIsDocSecurity) {
        super(id);
        this.buttonName = name;
        this.isDocSecurity = argIsDocSecurity;
        // This must come after super(...), because the label goes onto a child that initComponent
        // looks up and that child has to exist by then.
        initComponent(name);
    }

    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     * @param name 項目名
     * @param argIsDocSecurity isDocSecurity
     */
    public CmpAjaxDocumentSecurityChangeButton(final String id, final Form<?> form, final String name, final boolean argIsDocSecurity) {
        super(id, form);
        this.buttonName = name;
        this.isDocSecurity = argIsDocSecurity;
        initComponent(name);
    }

    /**
     * 項目名のgetterです。
     * @return 項目名
     */
    public final String getName() {
        return this.buttonName;
    }

    public final boolean isDocSecurity() {
        return isDocSecurity;
    }

    // 項目名ラベルをボタンに追加する
    private void initComponent(final String name) {
        // Wicket's get returns null for a missing child, so add would throw NullPointerException
        // if there is no 'submitButton' child. The cast fails if that child is of another type.
        ExtAbstractAjaxSubmitLink parent = (ExtAbstractAjaxSubmitLink) this.get("submitButton");
        parent.add(new ExtLabel("name", name));
    }
}
