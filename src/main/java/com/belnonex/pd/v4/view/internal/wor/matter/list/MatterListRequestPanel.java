/*
 * List panel for matters requested by a user. It seeds the default search with an absolute
 * USR_CODE equality filter for the input's target user, and addAbsoluteFilter swaps that filter
 * for one on the logged-in account's user code. Row details open the matter document page. Cancel
 * is enabled and uses the first action of the first step of the row's flow, while batch approval
 * and the approved flag are off.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.controller.matter.MatterListBean;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailMatterWebPage;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MatterListRequestPanel extends AbstractMatterListPanel {
    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListRequestPanel.class);

    public MatterListRequestPanel(String id, IModel<MatterListInOut> inOut) {
        super(id, inOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * No panel-specific components are added.
     */
    @Override
    protected void initPanelImpl() {
    }

    @Override
    protected SearchArgs loadDefaultSearchArgs() {
        // Starts from the request search defaults, then adds the user restriction below.
        SearchArgs searchArgs = new MatterListRequestSearchArgs().loadDefault();


        // When the input was built from SearchArgs, its target user code is null.
        MatterListInOut.Input input = this.getModelObject().getInput();


        // Absolute filter: USR_CODE equal to the target user, joined to the other conditions with
        // AND.
        searchArgs.addAbsoluteFilter(
                new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                        new ArgValue(input.getTargetUserCode()), EnumArgMultiJoin.OR));


        return searchArgs;
    }

    @Override
    protected String getProcessStatusString() {
        return UtilStringResource.createString("processStatus.label", this).getString();
    }

    @Override
    protected AbstractInternalWebPage<?> getDetailPage(MatterListBean row) {
        // The row's document code and ComEdin value identify the document to show, and this panel
        // is passed as the source component.
        DocumentDetailInOut docInOut = DocumentDetailInOut.create(row.getDocCode().getValue(), row.getComEdin().getValue());
        return new DocumentDetailMatterWebPage(new Model<DocumentDetailInOut>(docInOut), this);
    }

    @Override
    protected boolean isBatchApprovalEnable() {
        // Batch approval is switched off for this list.
        return false;
    }

    @Override
    protected boolean isCancelEnable() {
        // Cancel is offered, and getCancelAction supplies the action for each row.
        return true;
    }

    @Override
    protected AbstractFlowActBean<?> getCancelAction(MatterListBean listBean) {

        // Picks the action numbered 1 within the step numbered 1 of the row's flow.
        FlowBean flowBean = listBean.getFlowBean();
        AbstractFlowAcbBean<?> acbBean = flowBean.getAcbBeanByNum(1);
        return acbBean.getActBeanByNum(1);
    }

    @Override
    protected boolean isApproved() {
        return false;
    }

    @Override
    protected void addAbsoluteFilter() {
        // When absolute filters are switched off, the filter list is left as it is.
        if (!this.getSearchArgs().isAbsoluteFilterEnabled()) {
            return;
        }

        IArgFilter f = null;
        // The list is changed inside the loop, but the loop breaks right after its single removal,
        // so the shifted indexes are never visited.
        for (int i = 0; i < this.getSearchArgs().getAbsoluteFilters().size(); i++) {
            f = this.getSearchArgs().getAbsoluteFilters().get(i);
            if (f instanceof ArgSFilter) {
                // Only simple filters keyed on USR_CODE are replaced; all other filters stay
                // untouched.
                if ("USR_CODE".equals(f.getFilterKey())) {
                    // The old user filter is removed and a new one is appended, so the user filter
                    // ends up last in the list.
                    this.getSearchArgs().getAbsoluteFilters().remove(i);

                    // The session account replaces the input's target user. For example, a filter
                    // seeded with the target's code now matches the logged-in user's code.
                    Account account = DocumalWebSession.getInstance().getAccount();

                    this.getSearchArgs().addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND,
                    new ArgItem("USR_CODE"), EnumArgCond.EQ, new ArgValue(account.getUserCode()),
                    EnumArgMultiJoin.OR));

                    // Only the first USR_CODE filter is replaced; any later ones remain.
                    break;
                }
            }
        }
    }
}
