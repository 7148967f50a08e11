/*
 * Extends the form with a log memo, which is obtained through a replaceable IReasonHolder.
 * setLogMemo stores a fixed value, while setReasonHolder lets the caller supply a holder that
 * decides the value itself. Whichever setter ran last wins. getLogMemo returns null until one of
 * them has run.
 */
package com.belnonex.pd.v4.view.basic.component.form;

import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.model.IModel;

/**
 * ログメモを持つことのできる {@link CmpForm} クラスです。<br>
 */
public class CmpReasonForm<T> extends CmpForm<T> {

    private static final long serialVersionUID = 0x01L;

    /** ログメモ. */
    private IReasonHolder reasonHolder = null;

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     */
    public CmpReasonForm(final String id) {

        super(id);
    }

    /**
     * コンストラクタ。<br>
     * 
     * @param id
     *        コンポーネントID
     * @param model
     *        モデル
     */
    public CmpReasonForm(final String id, final IModel<T> model) {

        super(id, model);
    }

    /**
     * ログメモを取得する。<br>
     * 
     * @return 変更理由。
     */
    public final ValueString getLogMemo() {

        // No holder has been set yet, so there is no memo.
        if (reasonHolder == null) {
            return null;
        }

        return reasonHolder.getLogMemo();
    }

    /**
     * ログメモを設定する。<br>
     * 
     * @param argLogMemo
     *        変更理由。
     */
    public final void setLogMemo(final ValueString argLogMemo) {

        // Wraps the given value in a serializable holder, replacing any holder set earlier.
        reasonHolder = new IReasonHolder() {
            private static final long serialVersionUID = 0x0001L;

            private ValueString logMemo = argLogMemo;

            public final ValueString getLogMemo() {

                return logMemo;
            }
        };
    }

    /**
     * Replaces any earlier holder, including one made by setLogMemo. A null argument makes
     * getLogMemo return null again.
     */
    public final void setReasonHolder(final IReasonHolder argReasonHolder) {

        reasonHolder = argReasonHolder;
    }
}
