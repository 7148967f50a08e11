/*
 * Base panel for lists of documents awaiting approval. createListItem copies one
 * ApprovalWaitDocumentListBean into a serializable ApprovalWaitDocumentListItem, and ListBean
 * gathers such items in the order they are added. createListLink gives each row a link whose click
 * does nothing. Both helpers are final, so subclasses can call them but cannot change how an item
 * is filled or how the link behaves. Each item also carries a selection flag and a visibility
 * flag, which start as unselected and visible.
 */
package com.belnonex.pd.v4.view.basic.parts.list;

import com.belnonex.pd.v4.controller.approvalwaitdocumentlist.ApprovalWaitDocumentListBean;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;

/**
 * リスト（ListView）のフォーマット
 */
public abstract class ParAbstractList extends ExtPanel<Component> {

    /**
     * コンストラクタ
     * @param id Wicket id
     * @param cmp parent model component
     */
    public ParAbstractList(String id,IModel<Component> cmp) {
        super(id,cmp);      
    }
    
    /**
     * リストアイテムを作成
     * @param approvalWaitDocumentListBean 承認待ち文書リスト
     * @return リストアイテムクラス
     */
    protected final ApprovalWaitDocumentListItem createListItem(ApprovalWaitDocumentListBean approvalWaitDocumentListBean) {
        // All eight getters on the bean are dereferenced without a null check, so if any of them
        // returns null the whole call fails with NullPointerException and no item is returned.
        ApprovalWaitDocumentListItem approvalWaitDocumentListItem = new ApprovalWaitDocumentListItem();
        // Subject, state and requester name are read with getValue(), while the request date and
        // the four code fields below are read with getString(); a new field should be read the
        // same way as its neighbours.
        approvalWaitDocumentListItem.setSubject(approvalWaitDocumentListBean.getRrfSubm().getValue());
        approvalWaitDocumentListItem.setState(approvalWaitDocumentListBean.getRrfStam().getValue());
        approvalWaitDocumentListItem.setReqUserName(approvalWaitDocumentListBean.getRrfRunm().getValue());
        approvalWaitDocumentListItem.setReqDate(approvalWaitDocumentListBean.getRrfRymd().getString());
        approvalWaitDocumentListItem.setFlwCode(approvalWaitDocumentListBean.getFlwCode().getString());
        approvalWaitDocumentListItem.setAcbNumb(approvalWaitDocumentListBean.getAcbNumb().getString());
        approvalWaitDocumentListItem.setActNumb(approvalWaitDocumentListBean.getActNumb().getString());
        approvalWaitDocumentListItem.setReqClas(approvalWaitDocumentListBean.getReqClas().getString());
        return approvalWaitDocumentListItem;
    }
    
    /**
     * リストリンクを作成（クリック時は何もしない）
     * @param linkId リンクID
     * @param item リストアイテムクラス
     * @return リンク
     */
    protected final Link<Component> createListLink(String linkId, ApprovalWaitDocumentListItem item) {
        // onClick is empty, so a click only sends a request back and Wicket renders the current
        // page again with no state changed.
        Link<Component> link = new Link<Component>(linkId) {
            
            // Anonymous link classes are serialized with their page, so they carry their own fixed
            // version id.
            private static final long serialVersionUID = 1L;
            @Override
            public void onClick() {
            }
        };
        return link;
    }

    /**
     * 承認待ち文書リストItemの集合.
     */
    public static final class ListBean implements IClusterable {
        private static final long serialVersionUID = 1L;
        /**
         * Starts as an empty list and is never replaced, so getItemList never returns null.
         */
        private List<ApprovalWaitDocumentListItem> approvalWaitDocumentListItem = new ArrayList<ApprovalWaitDocumentListItem>();
        
        /**
         * 承認待ち文書リストItemListを所得
         * @return List（承認待ち文書リストItem）
         */
        public List<ApprovalWaitDocumentListItem> getItemList() {
            // Returns the internal list itself, so callers that add to or remove from it change
            // this bean directly.
            return this.approvalWaitDocumentListItem;
        }
        
        /**
         * 承認待ちデスクItem追加
         * @param listItem 承認待ち文書リストItem
         */
        public void add(ApprovalWaitDocumentListItem listItem) {
            // Appends at the end, and because ArrayList accepts them, duplicate items and null are
            // stored as given.
            this.approvalWaitDocumentListItem.add(listItem);
        }
     }

    /**
     * 承認待ち文書リストItem.
     */
    public static final class ApprovalWaitDocumentListItem implements IClusterable {

        private static final long serialVersionUID = 1L;
        /**
         * These eight text fields stay null until set; createListItem fills all of them from one
         * bean.
         */
        private String subject;
        private String state;
        private String reqUserName;
        private String reqDate;
        private String flwCode;
        private String acbNumb;
        private String actNumb;
        private String reqClas;
        /**
         * New items start unselected and visible; only the setters below change that.
         */
        private boolean isSelected = false;
        private boolean isVisible = true;

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public boolean isVisible() {
            return isVisible;
        }

        public void setVisible(boolean visible) {
            this.isVisible = visible;
        }
        /**
         * 件名を取得します。
         * @return 件名
         */
        public String getSubject() {
            return subject;
        }

        /**
         * 件名を設定します。
         * @param argSubject 件名
         */
        public void setSubject(String argSubject) {
            subject = argSubject;
        }

        /**
         * 処理ステージを取得します。
         * @return 処理ステージ
         */
        public String getState() {
            return state;
        }

        /**
         * 処理ステージを設定します。
         * @param argState 処理ステージ
         */
        public void setState(String argState) {
            state = argState;
        }

        /**
         * 依頼者名を取得します。
         * @return 依頼者名
         */
        public String getReqUserName() {
            return reqUserName;
        }

        /**
         * 依頼者名を設定します。
         * @param argReqUserName 依頼者名
         */
        public void setReqUserName(String argReqUserName) {
            reqUserName = argReqUserName;
        }

        /**
         * 依頼日時を取得します。
         * @return 依頼日時
         */
        public String getReqDate() {
            return reqDate;
        }

        /**
         * 依頼日時を設定します。
         * @param argReqDate 依頼日時
         */
        public void setReqDate(String argReqDate) {
            reqDate = argReqDate;
        }

        /**
         * フローコードを取得します。
         * @return フローコード
         */
        public String getFlwCode() {
            return flwCode;
        }

        /**
         * フローコードを設定します。
         * @param argFlwCode フローコード
         */
        public void setFlwCode(String argFlwCode) {
            flwCode = argFlwCode;
        }

        /**
         * 情報源番号を取得します。
         * @return 情報源番号
         */
        public String getAcbNumb() {
            return acbNumb;
        }

        /**
         * 情報源番号を設定します。
         * @param argAcbNumb 情報源番号
         */
        public void setAcbNumb(String argAcbNumb) {
            acbNumb = argAcbNumb;
        }

        /**
         * 情報源フラグを取得します。
         * @return 情報源フラグ
         */
        public String getActNumb() {
            return actNumb;
        }

        /**
         * 情報源フラグを設定します。
         * @param argActNumb 情報源フラグ
         */
        public void setActNumb(String argActNumb) {
            actNumb = argActNumb;
        }

        /**
         * リクエスト区分を取得します。
         * @return リクエスト区分
         */
        public String getReqClas() {
            return reqClas;
        }

        /**
         * リクエスト区分を設定します。
         * @param argReqClas リクエスト区分
         */
        public void setReqClas(String argReqClas) {
            reqClas = argReqClas;
        }
    }
}
