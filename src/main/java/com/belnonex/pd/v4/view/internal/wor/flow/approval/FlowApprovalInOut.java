/*
 * Carries the input of the flow application screen and builds it from four entry points. A new
 * flow is built from a template code and category code, and an existing flow from a flow code and
 * approval box number, optionally with an action number. The fourth entry point is raw page
 * parameters. createPageParameters and create(PageParameters) form a round trip through the keys
 * FLW_CODE, ACB_NUMB and ACT_NUMB, and the page classes' PageParameters constructors use that
 * round trip. Parsing rejects a missing flow code with DocumalResourceNotFoundRuntimeException and
 * a non-numeric number with NumberFormatException, and it sets absent numbers to 0. The output
 * type is Void, so only input is carried.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;

import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フロー申請画面の入出力クラスです。
 *
 */
public class FlowApprovalInOut
        extends
        AbstractDocumalInOut<FlowApprovalInOut.Input, Void> {

    /**
     * プライベートな静的定数 = serialVersionUID
     */
    private static final long serialVersionUID = 1l;

    /**
     * ロガー
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(FlowApprovalInOut.class);

    // ページパラメータキー

    /**
     * プライベートな静的定数 = フローコード
     */
    private static final String PAGE_PARAMETER_KEY_FLW_CODE = "FLW_CODE";

    /**
     * プライベートな静的定数 = 承認ボックス番号
     */
    private static final String PAGE_PARAMETER_KEY_ACB_NUMB = "ACB_NUMB";

    /**
     * プライベートな静的定数 = アクション番号
     */
    private static final String PAGE_PARAMETER_KEY_ACT_NUMB = "ACT_NUMB";

    // ////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    // ////////////////////////////////////////////////////////////////////////

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalInOut#AbstractDocumalInOut(org
     * .apache.wicket.IClusterable)
     */
    public FlowApprovalInOut(Input argInput) {
        // Hands the input to AbstractDocumalInOut, from which the pages and panels read it back
        // through getInput().
        super(argInput);
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Creater methods
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * 新規フロー作成時用のファクトリーメソッドです。
     * 
     * @param argFlmCode
     *            フローテンプレートコード
     * @param argCatCode
     *            カテゴリーコード
     * @return FlowApprovalInOut
     */
    public static FlowApprovalInOut create(String argFlmCode, String argCatCode) {
        // The category code is accepted only on this new-flow path; the flow-code paths carry no
        // category.
        return new FlowApprovalInOut(new Input(argFlmCode, argCatCode));
    }

    /**
     * 最終ボックス表示時用のファクトリーメソッドです。
     * 
     * @param argFlwCode
     *            フローコード
     * @param argAcbNumb
     *            承認ボックス番号
     * @return FlowApprovalInOut
     */
    public static FlowApprovalInOut create(String argFlwCode, int argAcbNumb) {
        // create(PageParameters) does not reach this overload; it always calls the three-argument
        // form and passes action number 0 when ACT_NUMB is absent.
        return new FlowApprovalInOut(new Input(argFlwCode, argAcbNumb));
    }

    /**
     * 指定ボックス表示時用のファクトリーメソッドです。
     * 
     * @param argFlwCode
     *            フローコード
     * @param argAcbNumb
     *            承認ボックス番号
     * @param argActNumb
     *            アクション番号
     * @return FlowApprovalInOut
     */
    public static FlowApprovalInOut create(String argFlwCode, int argAcbNumb,
            int argActNumb) {
        return new FlowApprovalInOut(new Input(argFlwCode, argAcbNumb, argActNumb));
    }

    /**
     * ページパラメータを生成するファクトリーメソッドです。
     * 
     * @param argFlwCode
     *            フローコード
     * @param argAcbNumb
     *            承認ボックス番号
     * @param argActNumb
     *            アクション番号
     * @return PageParameters
     */
    public static PageParameters createPageParameters(
            String argFlwCode, int argAcbNumb, int argActNumb) {
        // Builds a comma-separated key=value string that Wicket's PageParameters string
        // constructor splits into entries. For example, ("F1", 3, 5) gives
        // "FLW_CODE=F1,ACB_NUMB=3,ACT_NUMB=5", which create(PageParameters) parses back to flow
        // F1, box 3 and action 5.
        return new PageParameters(PAGE_PARAMETER_KEY_FLW_CODE + "=" + argFlwCode + "," +
                PAGE_PARAMETER_KEY_ACB_NUMB + "=" + argAcbNumb + "," + PAGE_PARAMETER_KEY_ACT_NUMB + "=" + argActNumb);
    }

    /**
     * ページパラメータからイン＆アウトクラスを生成するファクトリーメソッドです。
     * 
     * @param pageParameters
     *            PageParameters
     * @return FlowApprovalInOut
     */
    static FlowApprovalInOut create(PageParameters pageParameters) {
        // Package-private, so only classes in this package can build an InOut from request
        // parameters.
        String flwCode = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_FLW_CODE));
        String sAcbNumb = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_ACB_NUMB));
        String sActNumb = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_ACT_NUMB));

        // FLW_CODE must be present. Without it, a resource-not-found exception is logged and
        // thrown.
        if (flwCode == null) {
            DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException(
                    "can't found page parameter. "
                            + PAGE_PARAMETER_KEY_FLW_CODE + " or " + PAGE_PARAMETER_KEY_ACB_NUMB);
            LOGGER.error(e.getMessage(), e);
            throw e;
        }

        int acbNumb = 0;
        try {
            // An absent ACB_NUMB gives box number 0; a present value is parsed by Integer.valueOf
            // and unboxed to int.
            acbNumb = sAcbNumb == null ? 0 : Integer.valueOf(sAcbNumb);
        } catch (NumberFormatException e) {
            DocumalResourceNotFoundRuntimeException ee = new DocumalResourceNotFoundRuntimeException(
                    "bad page parameter. " + PAGE_PARAMETER_KEY_ACB_NUMB + " = " + sAcbNumb);
            // The wrapping exception is only passed to the logger; the original
            // NumberFormatException is what propagates, so a caller sees NumberFormatException for
            // a value such as ACB_NUMB=abc.
            LOGGER.error(e.getMessage(), ee);
            throw e;
        }

        int actNumb = 0;
        // An absent ACT_NUMB leaves 0, while a present but non-numeric value is logged and its
        // NumberFormatException propagates, as for ACB_NUMB.
        if (sActNumb != null) {
            try {
                actNumb = Integer.valueOf(sActNumb);
            } catch (NumberFormatException e) {
                DocumalResourceNotFoundRuntimeException ee = new DocumalResourceNotFoundRuntimeException(
                        "bad page parameter. " + PAGE_PARAMETER_KEY_ACT_NUMB + " = "
                                + sActNumb);
                LOGGER.error(e.getMessage(), ee);
                throw e;
            }
        }

        // Example: FLW_CODE=F1 with no other keys gives create("F1", 0, 0).
        return create(flwCode, acbNumb, actNumb);
    }

    // ////////////////////////////////////////////////////////////////////////
    //
    // Input class
    //
    // ////////////////////////////////////////////////////////////////////////

    /**
     * フロー申請画面の入力クラスです。
     *
     */
    public static class Input extends AbstractFlowBasicInput {

        /**
         * プライベートな静的定数 = serialVersionUID
         */
        private static final long serialVersionUID = 1l;

        /**
         * コンストラクタです。新規フロー作成時の生成です。
         * 
         * @param argFlmCode
         *            フローテンプレートコード
         * @param argCatCode
         *            カテゴリーコード
         */
        public Input(String argFlmCode, String argCatCode) {
            // Input adds no fields of its own; each constructor only forwards to a setter of
            // AbstractFlowBasicInput, and the web pages later read the stored codes through
            // getFlwCode and getFlmCode.
            this.setNewFlow(argFlmCode, argCatCode);
        }

        /**
         * コンストラクタです。最終ボックス表示時の生成です。
         * 
         * @param argFlwCode
         *            フローコード
         * @param argAcbNumb
         *            承認ボックス番号
         */
        public Input(String argFlwCode, int argAcbNumb) {
            // Uses setFlow without an action number, unlike the three-argument constructor below.
            this.setFlow(argFlwCode, argAcbNumb);
        }

        /**
         * コンストラクタです。指定ボックス表示時の生成です。
         * 
         * @param argFlwCode
         *            フローコード
         * @param argAcbNumb
         *            承認ボックス番号
         * @param argActNumb
         *            アクション番号
         */
        public Input(String argFlwCode, int argAcbNumb, int argActNumb) {
            this.setFlow(argFlwCode, argAcbNumb, argActNumb);
        }
    }

}
