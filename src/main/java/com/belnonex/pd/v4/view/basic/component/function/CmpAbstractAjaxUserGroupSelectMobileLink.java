/*
 * Concrete link variant of the mobile selection function that always supplies a CmpAjaxSelectLink
 * as the clickable element; the selection mode, company flag and OK handling still come from
 * further subclasses.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import java.util.List;

/**
 * ユーザグループアクセス選択機能コンポーネント<br>
 */
public abstract class CmpAbstractAjaxUserGroupSelectMobileLink extends
        CmpAbstractAjaxUserGroupMobileLinkFunction {

    /**
     * コンストラクタ
     *
     * @param id ID
     */
    public CmpAbstractAjaxUserGroupSelectMobileLink(final String id) {
        super(id);
    }

    /**
     * コンストラクタ
     *
     * @param id ID
     * @param grpCodeList グループコードリスト
     * @param isLimitAppointedGroup 指定したグループに所属するユーザに制限するフラグ
     */
    public CmpAbstractAjaxUserGroupSelectMobileLink(final String id,
            final List<String> grpCodeList, final boolean isLimitAppointedGroup) {
        super(id, grpCodeList, isLimitAppointedGroup);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final CmpAbstractAjaxLinkFunction createAjaxLinkFunction(final String id,
            final CmpIAjaxLinkListener listener) {
        // Final, so subclasses cannot swap the link type; the listener given by the parent's init
        // makes this link open the mobile window.
        return new CmpAjaxSelectLink(id, listener);
    }
}
