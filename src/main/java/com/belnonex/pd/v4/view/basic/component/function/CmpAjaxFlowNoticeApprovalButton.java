/*
 * A submit-function button whose caption is resolved from 'button.flownoticeapproval.label', with
 * the given name as the 'name' property. All three constructors run super(...) before
 * initComponent, so the inner 'submitButton' child is looked up only after the superclass
 * constructor has finished. initComponent keeps the resolved text in buttonName for getName and
 * shows it as the 'name' label.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * 通知承認ボタン.
 *
 */
public class CmpAjaxFlowNoticeApprovalButton extends CmpAbstractAjaxSubmitFunction {
    /**
     * シリアルバージョンID.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 文字列.
     */
    private String buttonName = null;

    /**
     * コンストラクタ.
     * @param id id
     * @param name 項目名
     */
    public CmpAjaxFlowNoticeApprovalButton(final String id, final String name) {
        super(id);
        initComponent(name);
    }

    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     * @param name 項目名
     */
    public CmpAjaxFlowNoticeApprovalButton(final String id, final Form<?> form, final String name) {
        super(id, form);
        initComponent(name);
    }

    /**
     * コンストラクタ.
     * @param id id
     * @param form フォーム
     * @param argSubmitListener サブミットリスナ
     * @param name 項目名
     */
    public CmpAjaxFlowNoticeApprovalButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener, final String name) {
        super(id, form, argSubmitListener);
        initComponent(name);
    }

    /**
     * 項目名のgetterです。
     * @return 文字列
     */
    public final String getName() {
        return this.buttonName;
    }

    // 項目名を埋め込んだラベルをボタンに追加する
    private void initComponent(final String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        // getString() resolves the text at this point, so buttonName holds a fixed String; later
        // changes to the map or to the name do not alter it.
        this.buttonName = UtilStringResource.createString("button.flownoticeapproval.label", this, Model.ofMap(map)).getString();
        // If there is no 'submitButton' child, get returns null and add throws.
        ExtAbstractAjaxSubmitLink parent = (ExtAbstractAjaxSubmitLink) this.get("submitButton");
        parent.add(new ExtLabel("name", this.buttonName));
    }
}
