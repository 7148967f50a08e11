/*
 * Puts a text label inside the Ajax link that the parent function class builds, giving an Ajax
 * button with a caption. The superclass constructor must run first, so that the link exists before
 * the label is added to it.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;

/**
 * LDAP同期ボタンコンポーネント。<br>
 * AjaxLink配下にラベルを配置するコンポーネント。
 */
public class CmpSynchronizeLdapButton extends CmpAbstractAjaxLinkFunction {

    /**
     * serialVersionUID。<br>
     */
    private static final long  serialVersionUID = 1L;

    // --------------------------------------------------------- Constructors

    /**
     * コンストラクタ。<br>
     *
     * @param id ファンクションコンポーネントのID
     * @param name サブミットボタンの文字列
     */
    public CmpSynchronizeLdapButton(final String id,
                                  final String name) {
        super(id);

        // ラベル部分をセットする
        initComponent(name);
    }

    /**
     * コンポーネント初期化処理。
     *
     * @param name ボタンの文字列
     */
    private void initComponent(final String name) {
        // Relies on the superclass having already added an ExtAbstractAjaxLink under the ID
        // linkButton. If it uses another ID, get returns null and the add below fails; if it uses
        // another type, the cast fails.
        ExtAbstractAjaxLink<?> parent = (ExtAbstractAjaxLink<?>) get("linkButton");
        // The label's ID, name, must match a child wicket:id inside the link's markup.
        parent.add(new Component[] {new ExtLabel("name", name)});

    }

    /**
     * 送信前処理。<br>
     *
     * @param target Ajaxリクエストターゲット
     * @param form フォーム
     */
    protected void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
        return;
    }
}
