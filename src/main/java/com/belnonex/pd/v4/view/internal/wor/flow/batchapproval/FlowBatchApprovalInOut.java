package com.belnonex.pd.v4.view.internal.wor.flow.batchapproval;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;

/**
 * 経路一括承認処理で使用する入出力クラスです.<br>
 *
 */
public class FlowBatchApprovalInOut extends AbstractDocumalInOut<FlowBatchApprovalInOut.Input, Void> {

    /*
     * <pre>
     * <ダミー定数部>
     * </pre>
     */

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /*
     * <pre>
     * <コンストラクタ部>
     * </pre>
     */

    /**
     * コンストラクタです.<br>
     *
     * @param argInput 入力
     */
    public FlowBatchApprovalInOut(final FlowBatchApprovalInOut.Input argInput) {
        super(argInput);
    }

    /**
     * 生成メソッド.<br>
     *
     * @param argMatterInfos 承認情報のリスト
     * @param argComponent caller
     * @return 一括承認クラス
     */
    public static FlowBatchApprovalInOut create(final List<ApprovalInfo> argMatterInfos, final Component argComponent) {
        // Factory for the batch approval input. The list and component are stored exactly as
        // given, with no copy and no null check. The output type is Void, so the result is carried
        // only by the return code.
        return new FlowBatchApprovalInOut(new Input(argMatterInfos, argComponent));
    }

    /*
     * <pre>
     * <入出力クラス部>
     * </pre>
     */

    /**
     * 経路一括承認処理の入力クラスです.<br>
     *
     *
     */
    public static class Input implements IClusterable {

        /*
         * <pre>
         * <ダミー定数部>
         * </pre>
         */

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /*
         * <pre>
         * <フィールド部>
         * </pre>
         */

        /** 承認情報一覧. */
        private List<ApprovalInfo> approvalInfos = null;

        /** 呼び出し元コンポーネント. */
        private Component component = null;

        /*
         * <pre>
         * <コンストラクタ部>
         * </pre>
         */

        /**
         * コンストラクタです.<br>
         *
         * @param argApprovalInfos 承認情報のリスト
         * @param argComponent caller
         */
        public Input(final List<ApprovalInfo> argApprovalInfos, final Component argComponent) {
            // The list reference is kept, not copied, so later changes by the caller show through
            // getApprovalInfos.
            this.approvalInfos = argApprovalInfos;
            // The caller component is kept so the batch panel can reach its page when the window
            // closes.
            this.component = argComponent;
        }

        /*
         * <pre>
         * <public メソッド部>
         * </pre>
         */

        /**
         * 承認情報一覧ゲットメソッドです.<br>
         * @return 承認情報一覧
         */
        public final List<ApprovalInfo> getApprovalInfos() {
            // This returns the stored list itself. The batch panel copies it into its own list
            // before removing any items.
            return this.approvalInfos;
        }

        /**
         * 呼び出し元コンポーネントゲットメソッドです.<br>
         * @return 呼び出し元コンポーネント
         */
        public final Component getComponent() {
            return this.component;
        }
    }

    /*
     * <pre>
     * <入出力クラス部>
     * </pre>
     */

    /**
     * 承認対象の経路情報を保持します.<br>
     *
     *
     */
    public static class ApprovalInfo implements IClusterable {

        /*
         * <pre>
         * <フィールド部>
         * </pre>
         */

        /** シリアルID. */
        private static final long serialVersionUID = 1L;

        /** 件名. */
        private String subject = "";

        /** 経路コード. */
        private String flwCode = null;

        /** 経路番号. */
        private int acbNumb = 0;

        /** 経路アクション番号. */
        private int actNumb = 0;

        /*
         * <pre>
         * <コンストラクタ部>
         * </pre>
         */

        /**
         * コンストラクタです.<br>
         *
         * @param argSubject 件名
         * @param argFlwCode 案件コード
         * @param argAcbNumb 経路番号
         * @param argActNumb flowアクション番号
         */
        public ApprovalInfo(final String argSubject, final String argFlwCode,
                final int argAcbNumb, final int argActNumb) {
            this.subject = argSubject;
            this.flwCode = argFlwCode;
            // The route number and action number are passed unchanged to the approval helper
            // together with the case code.
            this.acbNumb = argAcbNumb;
            this.actNumb = argActNumb;
        }

        /*
         * <pre>
         * <public メソッド部>
         * </pre>
         */

        /**
         * ゲットメソッドです.<br>
         *
         * @return 件名
         */
        public final String getSubject() {
            return this.subject;
        }

        /**
         * ゲットメソッドです.<br>
         *
         * @return 案件コード
         */
        public final String getFlwCode() {
            return this.flwCode;
        }

        /**
         * ゲットメソッドです.<br>
         *
         * @return 経路番号
         */
        public final int getAcbNumb() {
            return this.acbNumb;
        }

        /**
         * ゲットメソッドです.<br>
         *
         * @return アクション番号
         */
        public final int getActNumb() {
            return this.actNumb;
        }
    }
}
