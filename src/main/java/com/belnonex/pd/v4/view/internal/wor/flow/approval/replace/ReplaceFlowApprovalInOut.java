/*
 * Carries the identifiers that open the replace-approval screen, in one of three shapes, and moves
 * them through page parameters. The public factories wrap an Input built for Create (flow master
 * code and category code), Update (flow code and ACB number) or Reference (flow code, ACB number
 * and ACT number). createPageParameters writes the three values as one key=value string. The
 * package-private create(PageParameters) reads them back and throws a logged
 * DocumalResourceNotFoundRuntimeException when FLW_CODE or ACB_NUMB is missing or when a number
 * does not parse.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval.replace;

import com.belnonex.pd.v4.basic.DocumalResourceNotFoundRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.basic.AbstractFlowBasicInput;

import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The output type is Void, so this in-out carries only its Input.
 */
public class ReplaceFlowApprovalInOut extends AbstractDocumalInOut<ReplaceFlowApprovalInOut.Input, Void> {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(ReplaceFlowApprovalInOut.class);
    /**
     * These three keys are shared by createPageParameters and create(PageParameters), so renaming
     * one on one side only breaks the round trip.
     */
    private static final String PAGE_PARAMETER_KEY_FLW_CODE = "FLW_CODE";
    private static final String PAGE_PARAMETER_KEY_ACB_NUMB = "ACB_NUMB";
    private static final String PAGE_PARAMETER_KEY_ACT_NUMB = "ACT_NUMB";

    public ReplaceFlowApprovalInOut(final Input argInput) {

        super(argInput);
    }

    // 【Create】
    public static ReplaceFlowApprovalInOut create(final String argFlmCode, final String argCatCode) {

        return new ReplaceFlowApprovalInOut(new Input(argFlmCode, argCatCode));
    }

    // 【Update】
    public static ReplaceFlowApprovalInOut create(final String argFlwCode, final int argAcbNumb) {

        return new ReplaceFlowApprovalInOut(new Input(argFlwCode, argAcbNumb));
    }

    // 【Reference】
    public static ReplaceFlowApprovalInOut create(final String argFlwCode, final int argAcbNumb, final int argActNumb) {

        return new ReplaceFlowApprovalInOut(new Input(argFlwCode, argAcbNumb, argActNumb));
    }

    // 外部インスタンス生成(Create or Update or Reference)
    public static PageParameters createPageParameters(final String argFlwCode, final int argAcbNumb, final int argActNumb) {

        // For example, ("F1", 2, 3) becomes "FLW_CODE=F1,ACB_NUMB=2,ACT_NUMB=3".
        return new PageParameters(
                new StringBuilder().append(PAGE_PARAMETER_KEY_FLW_CODE).append("=").append(argFlwCode).append(",").append(PAGE_PARAMETER_KEY_ACB_NUMB).append("=").append(argAcbNumb).append(",")
                        .append(PAGE_PARAMETER_KEY_ACT_NUMB).append("=").append(argActNumb).toString());
    }

    // 内部インスタンス生成(Create or Update or Reference)
    static ReplaceFlowApprovalInOut create(final PageParameters pageParameters) {

        // The null checks below act on the values returned by UtilString.s2n, not on the raw
        // parameter strings.
        String  flwCode     = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_FLW_CODE));
        String  sAcbNumb    = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_ACB_NUMB));
        String  sActNumb    = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_ACT_NUMB));

        // Fails when either of the two is missing.
        if (flwCode == null || sAcbNumb == null) {
            DocumalResourceNotFoundRuntimeException e = new DocumalResourceNotFoundRuntimeException("can't found page parameter. FLW_CODE or ACB_NUMB");
            LOGGER.error(e.getMessage(), e);

            throw e;
        }

        // The initial 0 never survives: the parse either overwrites it or throws.
        int  acbNumb  = 0;
        try {
            // A missing ACB_NUMB is rejected above, so only a malformed value
            // raises NumberFormatException here.
            acbNumb = Integer.valueOf(sAcbNumb);
        } catch (NumberFormatException e) {
            DocumalResourceNotFoundRuntimeException ee = new DocumalResourceNotFoundRuntimeException(new StringBuilder().append("bad page parameter. ACB_NUMB = ").append(sAcbNumb).toString());
            LOGGER.error(e.getMessage(), ee);

            throw ee;
        }

        // ACT_NUMB is optional. When it is absent, actNumb stays 0, so "FLW_CODE=F1,ACB_NUMB=2"
        // yields create("F1", 2, 0).
        int  actNumb  = 0;
        if (sActNumb != null) {
            try {
                actNumb = Integer.valueOf(sActNumb);
            } catch (NumberFormatException e) {
                DocumalResourceNotFoundRuntimeException ee = new DocumalResourceNotFoundRuntimeException(new StringBuilder().append("bad page parameter. ACT_NUMB = ").append(sActNumb).toString());
                LOGGER.error(e.getMessage(), ee);

                throw ee;
            }
        }

        // Always builds a Reference Input, whichever mode the parameters came from. flwCode is
        // not null here.
        return create(flwCode, acbNumb, actNumb);
    }

    /**
     * Each constructor first runs the base constructor and then one setter of
     * AbstractFlowBasicInput. Create calls setNewFlow with the master and category codes, while
     * Update and Reference call the two- and three-argument setFlow overloads.
     */
    public static class Input extends AbstractFlowBasicInput {

        private static final long serialVersionUID = 1L;

        // 【Create】
        public Input(final String argFlmCode, final String argCatCode) {

            super();

            // 新規のフロー情報をセットする。
            setNewFlow(argFlmCode, argCatCode);
        }

        // 【Update】
        public Input(final String argFlwCode, final int argAcbNumb) {

            super();

            // フロー情報をセットする。
            setFlow(argFlwCode, argAcbNumb);
        }

        // 【Reference】
        public Input(final String argFlwCode, final int argAcbNumb, final int argActNumb) {

            super();

            // フロー情報をセットする。
            setFlow(argFlwCode, argAcbNumb, argActNumb);
        }
    }
}
