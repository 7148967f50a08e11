/*
 * Ajax submit button that also shows a caption. Once the superclass has built its submit link,
 * each constructor calls initComponent. That method finds the link by the child id submitButton
 * and nests an ExtLabel with id name that shows the given text. The call must come after super so
 * the link exists, and the link's markup needs a tag with id name.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import org.apache.wicket.markup.html.form.Form;

/**
 * フィルター追加ボタン（サーバサイド通信あり）。<br />
 * 
 */
public class CmpAjaxAddFilterSubmitButton extends
        CmpAbstractAjaxSubmitFunction {

    /**
     * オブジェクトIDを管理するクラスのバージョン。
     */
    private static final long serialVersionUID = 1L;

    // ===========================================================
    // コンストラクタ
    // ===========================================================
    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String)
     */
    public CmpAjaxAddFilterSubmitButton(final String id, final String name) {
        // name is not passed up; it only feeds the label.
        super(id);
        initComponent(name);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form)
     */
    public CmpAjaxAddFilterSubmitButton(final String id, final Form<?> form,
            final String name) {
        super(id, form);
        initComponent(name);
    }

    /**
     * (non-Javadoc)
     * 
     * @see CmpAbstractAjaxSubmitFunction#CmpAbstractAjaxSubmitFunction(String,
     *      Form, CmpIAjaxSubmitListener)
     */
    public CmpAjaxAddFilterSubmitButton(final String id, final Form<?> form,
            final CmpIAjaxSubmitListener argSubmitListener, final String name) {
        super(id, form, argSubmitListener);
        initComponent(name);
    }

    /**
     * サブミットボタン内に名称ラベルを追加する。
     * 
     * @param name
     *            表示する名称
     */
    private void initComponent(final String name) {
        // The cast expects the superclass's submitButton child to be an ExtAbstractAjaxSubmitLink;
        // any other type throws ClassCastException here.
        ExtAbstractAjaxSubmitLink parent = (ExtAbstractAjaxSubmitLink) get("submitButton");
        parent.add(new ExtLabel("name", name));
    }
}
