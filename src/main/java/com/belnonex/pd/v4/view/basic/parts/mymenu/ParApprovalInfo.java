/*
 * Builds a Wicket panel that shows the logged-in user's approval, request and temporary-save
 * counts. For each category it shows a count link with a label and a separate text link. Each
 * count comes from a helper that loads default search args and filters them by the session
 * account's USR_CODE. The helper then queries a new MyMenuFacilityController and destroys it in a
 * finally block. Count links are always added, while text links are hidden when their count is
 * zero. Clicks open the matter list in APPROVAL or REQUEST mode, or the document registering list,
 * and pass this panel to the new page.
 */
package com.belnonex.pd.v4.view.basic.parts.mymenu;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.mymenu.MyMenuFacilityController;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.doc.document.registeringlist.DocumentRegisteringListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.registeringlist.DocumentRegisteringListWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListApprovalSearchArgs;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListInOut;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListRequestSearchArgs;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.Serializable;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;

/**
 * マイメニュー表示クラス.<br>
 * ログインユーザの依頼件数・承認件数・一時保存を表示する<br>
 */
public class ParApprovalInfo extends ExtPanel<Component> {

    private static final long serialVersionUID = 1L;

    /** 承認件数presense id. */
    private static final String COMPONENT_ID_APPROVAL_COUNT_LABEL = "approvalCountLabel";
    /** 依頼件数presense id. */
    private static final String COMPONENT_ID_REQUEST_COUNT_LABEL = "requestCountLabel";
    /** 一時件数presense id. */
    private static final String COMPONENT_ID_TEMPORARY_COUNT_LABEL = "temporaryCountLabel";

    /** 承認件数リンク(件数、アイコン). */
    private static final String COMPONENT_ID_APPROVAL_COUNT_LINK = "approvalCountLink";
    /** 依頼件数リンク(件数、アイコン). */
    private static final String COMPONENT_ID_REQUEST_COUNT_LINK = "requestCountLink";
    /** 一時件数リンク(件数、アイコン). */
    private static final String COMPONENT_ID_TEMPORARY_COUNT_LINK = "temporaryCountLink";

    /** 承認件数リンク(テキスト). */
    private static final String COMPONENT_ID_APPROVAL_DETAIL_LINK = "approvalDetailLink";
    /** 依頼件数リンク(テキスト). */
    private static final String COMPONENT_ID_REQUEST_DETAIL_LINK = "requestDetailLink";
    /** 一時件数リンク(テキスト). */
    private static final String COMPONENT_ID_TEMPORARY_DETAIL_LINK = "temporaryDetailLink";

    /**
     * コンストラクタ.
     * @param id wicketId
     */
    public ParApprovalInfo(String id) {
        super(id);
        // The counts are read only here and baked into label strings, so a later render of this
        // same panel instance shows the same numbers.
        init();
    }

    /**
     * コンポーネントを構築する.
     */
    private void init() {

        // The anonymous click handlers below capture this account, so a click uses the user read
        // at construction rather than re-reading the session.
        Account account = DocumalWebSession.getInstance().getAccount();

        // 承認件数リンク設定
        int count = getApprovalCount();
        // This count link stays visible even when the count is zero. Its label takes the
        // "count.label" resource and a Count model whose getCount returns the number as text, so a
        // count of 3 supplies "3".
        add(new ExtAbstractAjaxLink<Void>(COMPONENT_ID_APPROVAL_COUNT_LINK) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                MatterListInOut matterInOut = MatterListInOut.create(
                        MatterListInOut.Input.EnumMode.APPROVAL, account.getUserCode(), account.getUserName());
                setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut), ParApprovalInfo.this));
            }
        }.add(new ExtLabel(COMPONENT_ID_APPROVAL_COUNT_LABEL, UtilStringResource.createString("count.label", this,
                new Model<Count>(new Count(count))).getString())));

        // The text link navigates exactly like the count link above. Only this one depends on the
        // count for its visibility.
        ExtAbstractAjaxLink<Void> approvalLink = new ExtAbstractAjaxLink<Void>(COMPONENT_ID_APPROVAL_DETAIL_LINK) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                MatterListInOut matterInOut = MatterListInOut.create(
                        MatterListInOut.Input.EnumMode.APPROVAL, account.getUserCode(), account.getUserName());
                setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut), ParApprovalInfo.this));
            }
        };
        add(approvalLink);
        // Visibility is decided once at build time, so a count of 0 hides the text link until a
        // new panel is built.
        if (count == 0) {
            approvalLink.setVisible(false);
        }

        // 依頼件数リンク設定
        count = getRequestCount();
        add(new ExtAbstractAjaxLink<Void>(COMPONENT_ID_REQUEST_COUNT_LINK) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                MatterListInOut matterInOut = MatterListInOut.create(
                        MatterListInOut.Input.EnumMode.REQUEST, account.getUserCode(), account.getUserName());
                setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut), ParApprovalInfo.this));
            }
        }.add(new ExtLabel(COMPONENT_ID_REQUEST_COUNT_LABEL, UtilStringResource.createString("count.label", this,
                new Model<Count>(new Count(count))).getString())));

        ExtAbstractAjaxLink<Void> requestLink = new ExtAbstractAjaxLink<Void>(COMPONENT_ID_REQUEST_DETAIL_LINK) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                MatterListInOut matterInOut = MatterListInOut.create(
                        MatterListInOut.Input.EnumMode.REQUEST, account.getUserCode(), account.getUserName());
                setResponsePage(new MatterListWebPage(new Model<MatterListInOut>(matterInOut), ParApprovalInfo.this));
            }
        };
        add(requestLink);
        if (count == 0) {
            requestLink.setVisible(false);
        }

        // 一時件数リンク設定
        count = getTemporaryCount();
        add(new ExtAbstractAjaxLink<Void>(COMPONENT_ID_TEMPORARY_COUNT_LINK) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                // Unlike the matter-list links, this one passes no mode or account data, only this
                // panel.
                setResponsePage(new DocumentRegisteringListWebPage(ParApprovalInfo.this));
            }
        }.add(new ExtLabel(COMPONENT_ID_TEMPORARY_COUNT_LABEL, UtilStringResource.createString("count.label", this,
                new Model<Count>(new Count(count))).getString())));

        ExtAbstractAjaxLink<Void> temporaryLink = new ExtAbstractAjaxLink<Void>(COMPONENT_ID_TEMPORARY_DETAIL_LINK) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(AjaxRequestTarget target) {
                setResponsePage(new DocumentRegisteringListWebPage(ParApprovalInfo.this));
            }
        };
        add(temporaryLink);
        if (count == 0) {
            temporaryLink.setVisible(false);
        }
    }

    /**
     * 承認件数を取得.
     * @return 承認件数
     */
    private int getApprovalCount() {
        // The controller starts as null so the finally block destroys it only if it was created.
        // If loadDefault or the filter step throws, nothing needs destroying.
        MyMenuFacilityController controller = null;
        try {
            SearchArgs searchArgs = null;
            searchArgs = new MatterListApprovalSearchArgs().loadDefault();
            // ログインユーザコード取得
            Account account = DocumalWebSession.getInstance().getAccount();
            // The absolute filter limits the default search to rows whose USR_CODE equals the
            // login user's code.
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                    new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR)); //ユーザコードで絞込み

            controller = new MyMenuFacilityController();
            // The count is returned from inside try, so the controller is destroyed after the
            // query finishes, on success or on an exception.
            return controller.getApprovalCount(searchArgs);

        } finally {
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    /**
     * 依頼件数を取得.
     * @return 依頼件数
     */
    private int getRequestCount() {
        MyMenuFacilityController controller = null;
        try {
            SearchArgs searchArgs = null;
            searchArgs = new MatterListRequestSearchArgs().loadDefault();
            // ログインユーザコード取得
            Account account = DocumalWebSession.getInstance().getAccount();
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                    new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR)); //ユーザコードで絞込み
            controller = new MyMenuFacilityController();
            // This calls the same controller method as the approval count. Only the search args
            // differ, as they come from MatterListRequestSearchArgs.
            return controller.getApprovalCount(searchArgs);
        } finally {
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    /**
     * 一時件数を取得.
     * @return 一時件数
     */
    private int getTemporaryCount() {
        MyMenuFacilityController controller = null;
        try {
            SearchArgs searchArgs = null;
            searchArgs = new DocumentRegisteringListSearchArgs().loadDefault();
            // ログインユーザコード取得
            Account account = DocumalWebSession.getInstance().getAccount();
            searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                    new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR)); //ユーザコードで絞込み
            controller = new MyMenuFacilityController();
            // The temporary count uses getTemporaryCount with the document registering list's
            // default args, plus the same user filter.
            return controller.getTemporaryCount(searchArgs);
        } finally {
            if (controller != null) {
                controller.destroy();
            }
        }
    }

    /**
     * Serializable holder for the count, so the label Model can be serialized with the panel.
     * getCount turns the int into a String, for example 0 becomes "0".
     */
    class Count implements Serializable {
        private static final long serialVersionUID = 1L;

        private int count;

        public Count(int value) {
            this.count = value;
        }

        public String getCount() {
            return String.valueOf(count);

        }

    }
}
