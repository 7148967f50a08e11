/*
 * Base for check boxes that push their boolean input into an IValue held by a subclass during
 * conversion. Each instance is made optional and gets a CmpValueValidator bound to itself, which
 * can reach the value through getValidateValue.
 */
package com.belnonex.pd.v4.view.basic.component.checkbox;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;

import org.apache.wicket.model.IModel;

/**
 * チェックボックスコンポーネント抽象クラス.
 *
 */
public abstract class CmpAbstractCheckBox extends ExtCheckBox implements CmpIFeedbackLink, CmpIValueValidatable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;


    /**
     * コンストラクタ.<br>
     *
     * @param id コンポーネントID
     */
    public CmpAbstractCheckBox(String id) {
        super(id);
        init();
    }

    /**
     * コンストラクタ.<br>
     *
     * @param id コンポーネントID
     * @param model モデル
     */
    public CmpAbstractCheckBox(String id, IModel<Boolean> model){
        super(id, model);
        init();
    }

    /**
     * 初期化処理.<br>
     *
     */
    private void init(){
        // Both constructors end here, so each instance is optional and carries the validator
        // whichever constructor a subclass uses.
        setRequired(false);
        add(new CmpValueValidator(this));
    }

    /**
     * 値へのコンバートを実施します.
     */
    @Override
    protected final void convertInput() {
        // The parent conversion runs first so that getConvertedInput holds the parsed Boolean;
        // Wicket converts input before it runs validators, so the subclass value is already
        // updated when CmpValueValidator checks it.
        super.convertInput();

        convertValue(getConvertedInput());
    }


    /**
     * コンバートされた値をモデルへセットします.<br>
     *
     * @param blnValue コンバートされた値
     */
    protected abstract void convertValue(boolean blnValue);

    /**
     * このコンポーネントで保持しているIValueオブジェクトを取得します.<br>
     *
     * @return IValueオブジェクト
     */
    public abstract IValue getValidateValue();
}
