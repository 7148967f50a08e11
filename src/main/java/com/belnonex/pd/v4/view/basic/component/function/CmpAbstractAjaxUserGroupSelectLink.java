/*
 * Concrete link variant of the desktop selection function that fixes the clickable element to a
 * CmpAjaxSelectLink, leaving the mode, company flag and OK handling to further subclasses.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import java.util.List;

/**
 * ユーザグループアクセス選択機能コンポーネント<br>
 *
 */
public abstract class CmpAbstractAjaxUserGroupSelectLink extends
        CmpAbstractAjaxUserGroupLinkFunction {

    /**
     * コンストラクタ
     *
     * @param id ID
     */
    public CmpAbstractAjaxUserGroupSelectLink(final String id) {
        super(id);
    }

    /**
     * コンストラクタ
     *
     * @param id ID
     * @param grpCodeList グループコードリスト
     * @param isLimitAppointedGroup 指定したグループに所属するユーザに制限するフラグ
     */
    public CmpAbstractAjaxUserGroupSelectLink(final String id, final List<String> grpCodeList,
            final boolean isLimitAppointedGroup) {
        super(id, grpCodeList, isLimitAppointedGroup);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final CmpAbstractAjaxLinkFunction createAjaxLinkFunction(final String id,
            final CmpIAjaxLinkListener listener) {
        // Final, so every subclass gets a CmpAjaxSelectLink whose click opens the selection dialog
        // through the listener passed in by the parent's init.
        return new CmpAjaxSelectLink(id, listener);
    }
}
