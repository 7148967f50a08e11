/*
 * Desktop panel listing the matters awaiting approval. Its default search args filter USR_CODE on
 * the target user code from the panel's input. addAbsoluteFilter replaces the first USR_CODE
 * absolute filter with one holding the session account's code. Rows open the flow approval page,
 * selection approval follows the /common/selectionapproval property, and cancel is off.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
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
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalWebPage;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 未処理案件一覧 承認モード用パネルです。
 */
public final class MatterListApprovalPanel extends AbstractMatterListPanel {

    /**
     * シリアルバージョンID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListApprovalPanel.class);

    /**
     * コンストラクタ。
     * @param id ID
     * @param inOut 入力パラメータ
     */
    public MatterListApprovalPanel(final String id, final IModel<MatterListInOut> inOut) {
        // loadDefaultSearchArgs reads the target code through getModelObject().getInput(), so the
        // model must carry that input.
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected void initPanelImpl() {
        // 現在は初期処理なし。
    }

    /**
     * Takes the target code from the input as it is, without the agent check that
     * MatterListAgentPanel applies.
     */
    @Override
    protected SearchArgs loadDefaultSearchArgs() {

        // The defaults come from MatterListApprovalSearchArgs, and the user filter is then added
        // to them.
        SearchArgs results = new MatterListApprovalSearchArgs().loadDefault();

        // 入力パラメータ取得。
        final MatterListInOut.Input input = getModelObject().getInput();

        // 絶対条件を設定。
        results.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                new ArgValue(input.getTargetUserCode()), EnumArgMultiJoin.OR));

        // 戻る。
        return results;
    }

    /**
     * Uses the plain processStatus.label resource with no substitution values.
     */
    @Override
    protected String getProcessStatusString() {

        // 処理ステータス表示文字列を戻す。
        return UtilStringResource.createString("processStatus.label", this).getString();
    }

    /**
     * Builds FlowApprovalInOut from the row's flow code, acb number and act number, and passes
     * this panel to the new page.
     */
    @Override
    protected AbstractInternalWebPage<?> getDetailPage(final MatterListBean row) {

        final String flwCode = row.getFlwCode().getValue();
        final int acbNumb = row.getAcbNumb().getValue();
        final int actNumb = row.getActNumb().getValue();

        final FlowApprovalInOut flowInOut = FlowApprovalInOut.create(flwCode, acbNumb, actNumb);

        return new FlowApprovalWebPage(new Model<FlowApprovalInOut>(flowInOut), this);
    }

    /**
     * Selection approval is on unless /common/selectionapproval is set to false, because the true
     * argument is used when the setting is absent.
     */
    @Override
    protected boolean isBatchApprovalEnable() {

        final DocumalProperties properties = DocumalProperties.getInstance();

        // 選択承認機能の設定値を取得 (未設定の場合は、trueとする。)
        final boolean results = properties.getBoolean("/common/selectionapproval", true);

        // 戻る。
        return results;
    }

    @Override
    protected boolean isCancelEnable() {

        // ボタンは存在しないため無効。
        return false;
    }

    /**
     * Returns null to match isCancelEnable returning false.
     */
    @Override
    protected AbstractFlowActBean<?> getCancelAction(final MatterListBean listBean) {

        // ボタンは存在しないため処理なし。

        return null;
    }

    /**
     * false marks this as a pending list, in contrast to MatterListApprovedPanel.
     */
    @Override
    protected boolean isApproved() {

        // 固定で未決
        return false;
    }

    /**
     * Replaces the filter's user, which came from the input when the defaults were loaded, with
     * the session account's code. Only the first USR_CODE ArgSFilter is changed, and only while
     * absolute filters are enabled.
     */
    @Override
    protected void addAbsoluteFilter() {

        // 絶対条件が有効な場合のみ処理。
        if (getSearchArgs().isAbsoluteFilterEnabled()) {

            IArgFilter f = null;
            // The loop returns right after removing, so the removal never shifts an index still to
            // be visited.
            for (int i = 0; i < getSearchArgs().getAbsoluteFilters().size(); i++) {
                f =  getSearchArgs().getAbsoluteFilters().get(i);
                // ユーザコードが含まれている条件を取得。
                if (f instanceof ArgSFilter && "USR_CODE".equals(f.getFilterKey())) {
                    // Removing before adding leaves a single USR_CODE filter for this match.
                    getSearchArgs().getAbsoluteFilters().remove(i);
                    // ターゲットユーザコード一行を差し替え。
                    Account account = DocumalWebSession.getInstance().getAccount();

                    getSearchArgs().addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"),
                        EnumArgCond.EQ, new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR));
                    // Later USR_CODE filters, if any, are left as they are.
                    return;
                }
            }

            // ユーザコードの絶対条件自体が含まれていない場合。
            // とりあえず処理なし。
        }
    }
}
