/*
 * Specializes the detail-list append button for user and group selection. Subclasses supply only
 * the selection mode through getSelectionMode. The final createSelectModalWindow then builds a
 * SelectUserGroupModalWindow. Its model is a new SelectUserGroupInOut created from that mode, and
 * the caller's listener is passed through unchanged.
 */
package com.belnonex.pd.v4.view.basic.parts.usergroup;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.view.basic.parts.basic.ParAbstractDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupModalWindow;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * ユーザー・グループ入力支援ボタン<br/>
 * extendクラスでユーザー・グループ選択区分を指定する<br/>
 * 
 * @param <T> 詳細なReasonBean
 * @param <H> Controller Helper
 */
public abstract class ParAbstractUserGroupDetailListAppendLinkButton<T extends AbstractReasonBean<T>, H extends AbstractDetailListControllerHelper<T, ?, ?>>
        extends
        ParAbstractDetailListAppendLinkButton<SelectUserGroupInOut.Output, SelectUserGroupInOut, SelectUserGroupModalWindow, T, H> {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ<br/>
     * 
     * @param id
     * @param form
     */
    public ParAbstractUserGroupDetailListAppendLinkButton(String id, Form<?> form) {
        super(id, form);
    }

    /**
     * ユーザー・グループ選択区分を取得<br/>
     * 
     * @return ユーザー・グループ選択区分
     */
    abstract protected EnumSelectUserGroupSelectionMode getSelectionMode();

    @Override
    protected final AbstractSelectModalWindow<SelectUserGroupInOut> createSelectModalWindow(
            String id, ISelectModalWindowListener<SelectUserGroupInOut> listener) {
        // Final, so subclasses cannot replace the window type; each call wraps a freshly created
        // input in its own Model.
        return new SelectUserGroupModalWindow(id,
                new Model<SelectUserGroupInOut>(SelectUserGroupInOut.create(getSelectionMode())),
                listener);
    }

}
