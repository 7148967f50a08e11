/*
 * Holds what the password check dialog needs before a flow action. It carries the action bean
 * whose password is verified, the applicant name given to the approval button, and whether the
 * notice-approval button variant is used. FlowApprovalPasswordPanel reads these through the Input
 * getters. It reports the outcome by setting the return code on this object: 0 after a passed
 * check, and 1 after cancel or an error. Input implements Wicket's IClusterable so it can be
 * serialized with the page that holds it.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval.password;

import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import org.apache.wicket.IClusterable;

/**
 * フロー申請画面のパスワードチェックの入出力クラスです。
 */
public class FlowApprovalPasswordInOut
        extends
        AbstractDocumalInOut<FlowApprovalPasswordInOut.Input, Void> {

    /**
     * プライベートな静的定数 = serialVersionUID
     */
    private static final long serialVersionUID = 1l;

    // ////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * コンストラクタです。
     */
    public FlowApprovalPasswordInOut() {
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalInOut#AbstractDocumalInOut(org
     * .apache.wicket.IClusterable)
     */
    public FlowApprovalPasswordInOut(Input argInput) {
        // Hands the input to the superclass, from which the panel reads it through getInput().
        super(argInput);
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Creater methods
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * ファクトリーメソッドです。
     * 
     * @param argActBean
     *            アクションBean
     * @param argApprovalName
     *            申請者名
     * @param argNoticeApproval
     *            通知承認の判定
     * @return FlowApprovalPasswordInOut
     */
    public static FlowApprovalPasswordInOut create(
            AbstractFlowActBean<?> argActBean, String argApprovalName, boolean argNoticeApproval) {
        // Example: create(bean, "applicant", true) makes the panel build
        // CmpAjaxFlowNoticeApprovalButton and pass "applicant" to it.
        return new FlowApprovalPasswordInOut(new Input(argActBean, argApprovalName, argNoticeApproval));
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Input class
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * フロー申請画面のパスワードチェックの入力クラスです。
     */
    public static class Input implements IClusterable {

        /**
         * プライベートな静的定数 = serialVersionUID
         */
        private static final long serialVersionUID = 1l;

        // ////////////////////////////////////////////////////////////////////////
        //
        // Properties
        //
        // ////////////////////////////////////////////////////////////////////////

        /**
         * プライベートなフィールドです。 = アクションBean
         */
        private AbstractFlowActBean<?> actBean = null;

        /**
         * プライベートなフィールドです。 = 申請者名
         */
        private String approvalName = "";

        /**
         * プライベートなフィールドです。 = 通知承認の判定
         */
        private boolean noticeApproval = false;

        // ////////////////////////////////////////////////////////////////////////
        //
        // Constructor
        //
        // ////////////////////////////////////////////////////////////////////////        

        /**
         * コンストラクタです。
         * 
         * @param argActBean
         *            AbstractFlowActBean
         * @param argApprovalName
         *            申請者名
         * @param argNoticeApproval
         *            通知承認の判定
         */
        public Input(AbstractFlowActBean<?> argActBean, String argApprovalName, boolean argNoticeApproval) {
            // Assigns the arguments as given, with no null checks, so a null name replaces the ""
            // default and the bean reference is the caller's own object.
            this.actBean = argActBean;
            this.approvalName = argApprovalName;
            this.noticeApproval = argNoticeApproval;
        }

        // ////////////////////////////////////////////////////////////////////////
        //
        // Getter/Setter
        //
        // ////////////////////////////////////////////////////////////////////////

        /**
         * アクションBeanを返却します。
         * 
         * @return actBean アクションBean
         */
        public final AbstractFlowActBean<?> getActBean() {
            // Returns the bean instance given to the constructor; the panel passes it to
            // FlowDetailControllerHelper.checkPassword.
            return actBean;
        }

        /**
         * 申請者名を返却します。
         * 
         * @return approvalName 申請者名
         */
        public final String getApprovalName() {
            return approvalName;
        }

        /**
         * 通知承認の可否判定結果を返却します。
         * 
         * @return noticeApproval 通知承認の可否判定
         */
        public final boolean isNoticeApproval() {
            // True makes the panel build CmpAjaxFlowNoticeApprovalButton; false makes it build
            // CmpAjaxFlowApprovalButton.
            return noticeApproval;
        }

    }

}
