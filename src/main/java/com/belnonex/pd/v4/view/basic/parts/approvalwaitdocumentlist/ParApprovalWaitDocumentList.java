/*
 * Shows the current user's pending workflow documents as a list of links, rebuilding the data on
 * every render. onBeforeRender runs a search with the default approval search conditions narrowed
 * to the session user's code and wraps each result row via createListItem into listBean. It then
 * either adds the list view on first render or swaps its list on later renders. populateItem turns
 * each row into a link with subject, a state label chosen from the request class code, requester
 * name and date, and an href built from the flow and activity fields.
 */
package com.belnonex.pd.v4.view.basic.parts.approvalwaitdocumentlist;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.approvalwaitdocumentlist.ApprovalWaitDocumentListBean;
import com.belnonex.pd.v4.controller.approvalwaitdocumentlist.ApprovalWaitDocumentListController;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.parts.list.ParAbstractList;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListApprovalSearchArgs;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.list.ExtAbstractListView;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParApprovalWaitDocumentList extends ParAbstractList {

    private static final long   serialVersionUID = 1L;

    /**
     * Replaced by a fresh instance on every render in createListBean, so it only holds the rows of
     * the latest search.
     */
    private ListBean   listBean          = null;

    /**
     * Base of each row's link href; populateItem appends the flow code and two activity numbers to
     * it.
     */
    private static final String SUBJECT_URL      = "./workflow";

    public ParApprovalWaitDocumentList(final String id, final IModel<Component> cmp) {
        super(id, cmp);
    }


    /**
     * 自分が承認する書類一覧のListBeanを作成します。
     */
    private void createListBean() {
        // A new bean each time discards the previous render's rows instead of appending to them.
        this.listBean = new ListBean();

        // 検索条件を設定して検索する
        final SearchArgs searchArgs = new MatterListApprovalSearchArgs().loadDefault();

        final Account account = DocumalWebSession.getInstance().getAccount();

        // 利用者コードを設定
        searchArgs.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
            new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR));

        // The same search arguments go to the controller's constructor and to getTableDataList;
        // rows keep the order the controller returns them in.
        final List<ApprovalWaitDocumentListBean> getTableDataList = new ApprovalWaitDocumentListController(searchArgs)
            .getTableDataList(searchArgs);

        // リストビューの内容の生成
        for (final ApprovalWaitDocumentListBean approvalWaitDocumentListBean : getTableDataList) {
            this.listBean.add(this.createListItem(approvalWaitDocumentListBean));
        }
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected final void onBeforeRender() {
        // listBeanを作成します。
        this.createListBean();

        // get returns null only before the list view has been added, so the first render creates
        // it and later renders just give it the new items; Wicket rejects a second child with the
        // same id.
        if (this.get("approvalWaitDocumentListView") == null) {
            // 初回表示時にリストビューを作成して追加します。
            this.add(this.createApprovalWaitListView("approvalWaitDocumentListView", "approvalLink", "subjectLabel",
                "stateLabel", "requestusernameLabel", "requestdateLabel", this.listBean.getItemList()));
        } else {
            // リストビューが表示された後は、リストビューに表示されるリストを設定するだけにします。
            this.setItemList(this.listBean.getItemList());
        }
        // Called last so the newly added or updated list view is in place when the children are
        // prepared for rendering.
        super.onBeforeRender();
    }

    /**
     * リストビューの項目を設定します。
     * 
     * @param argListItemList
     *             リストのビューの内容となるリスト
     */
    @SuppressWarnings("unchecked")
    private void setItemList(final List<ApprovalWaitDocumentListItem> argListItemList) {
        ((ExtAbstractListView<ApprovalWaitDocumentListItem>) this.get("approvalWaitDocumentListView"))
            .setList(argListItemList);
    }

    /**
     * リストビューを生成します。
     * 
     * @param listId
     *             このリストビューから生成されたコンポーネントのID
     * @param approvalLinkId
     *             このリストビューから生成されたリンクのID
     * @param subjectLabelId
     *             このリストビューから生成されたリンクラベルのID
     * @param stateLabelId
     *             このリストビューから生成されたステータスラベルのID
     * @param reqUserNameLabelId
     *             このリストビューから生成されたラベルのID
     * @param reqDateLabelId
     *             このリストビューから生成されたラベルのID
     * @param listItemList
     *             リストのビューの内容となるリスト
     * @return 生成したリストビューのオブジェクト
     */
    private ExtAbstractListView<ApprovalWaitDocumentListItem> createApprovalWaitListView(final String listId,
        final String approvalLinkId,
        final String subjectLabelId, final String stateLabelId, final String reqUserNameLabelId,
        final String reqDateLabelId,
        final List<ApprovalWaitDocumentListItem> listItemList) {
        // The component ids come from the caller and must match the markup; populateItem builds
        // one row per ApprovalWaitDocumentListItem.
        final ExtAbstractListView<ApprovalWaitDocumentListItem> listView = new ExtAbstractListView<ApprovalWaitDocumentListItem>(
            listId, listItemList) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void populateItem(final ListItem<ApprovalWaitDocumentListItem> item) {
                final ApprovalWaitDocumentListItem listItem = item.getModelObject();
                final String subjectTitle = listItem.getSubject();
                final String getReqClas = listItem.getReqClas();
                final String reqUserNameTitle = listItem.getReqUserName();
                final String reqDateTitle = listItem.getReqDate();

                // Stays null for any request class other than 10, 20, 21, 22, 30, 31 or 90, so
                // such rows get a state label with no text.
                String stateTitle = null;

                /* 表示用に依頼区分に応じた状態のTITLEの取得 */
                if ("10".equals(getReqClas)) {
                    /* 作成待ち */
                    stateTitle = UtilStringResource.createString("create.label", this).getObject();
                } else if ("20".equals(getReqClas) || "21".equals(getReqClas) || "22".equals(getReqClas)) {
                    /* 自身が承認する書類 */
                    stateTitle = UtilStringResource.createString("approval.label", this).getObject();
                } else if ("30".equals(getReqClas) || "31".equals(getReqClas)) {
                    /* 保存待ち */
                	stateTitle = UtilStringResource.createString("save.label", this).getObject();
                } else if ("90".equals(getReqClas)) {
                	/* 受け取り待ち */
                	stateTitle = UtilStringResource.createString("reception.label", this).getObject();
                }

                // createListLink is inherited from ParAbstractList; the subject label is nested
                // inside the link, so the subject text is what gets clicked.
                final Link<Component> approvalLink = ParApprovalWaitDocumentList.this.createListLink(approvalLinkId,
                    listItem);
                approvalLink.add(new ExtLabel(subjectLabelId, subjectTitle));
                item.add(approvalLink);

                item.add(new Label(stateLabelId, stateTitle));
                item.add(new Label(reqUserNameLabelId, reqUserNameTitle));
                item.add(new Label(reqDateLabelId, reqDateTitle));

                // Indexes start at zero, so the first, third and fifth rows get class odd and the
                // second and fourth get even.
                if ((item.getIndex() % 2) == 0) {
                    item.add(new AttributeModifier("class", true, new Model<String>("odd")));
                } else {
                    item.add(new AttributeModifier("class", true, new Model<String>("even")));
                }

                /* フローコード、アクティビティ番号、アクティビティバージョンを付与する */
                final String flwCode = new StringBuilder("/").append(listItem.getFlwCode()).toString();
                final String acbNumb = new StringBuilder(",").append(listItem.getAcbNumb()).toString();
                final String actNumb = new StringBuilder(",").append(listItem.getActNumb()).toString();

                // Example: flow code F1, acbNumb 3 and actNumb 2 give ./workflow/F1,3,2; a null
                // field appears as the text null because StringBuilder.append writes it that way.
                final String urlStr = new StringBuilder(SUBJECT_URL).append(flwCode).append(acbNumb).append(actNumb)
                    .toString();
                // With replace set to true this path takes the place of any href the link itself
                // would write.
                approvalLink.add(new AttributeModifier("href", true, new Model<String>(urlStr)));
                // A fixed target name makes every row open in the same named browser window,
                // reusing it if already open.
                approvalLink.add(new AttributeModifier("target", true, new Model<String>("DocumalV4OperationScreen")));
            }
        };

        return listView;
    }
}
