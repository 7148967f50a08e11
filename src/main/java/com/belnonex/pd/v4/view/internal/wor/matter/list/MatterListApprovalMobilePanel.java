/*
 * Mobile panel listing the pending matters of the logged-in user. Its default search args set
 * USR_CODE to the session account's code. addAbsoluteFilter replaces the first USR_CODE absolute
 * filter with one that again carries the current session code. Clicking a row opens the mobile
 * flow approval page; selection approval and cancel are both off, and isApproved reports the
 * matters as pending.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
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
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalMobileWebPage;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 未処理案件一覧 承認モード・モバイル用パネルです。
 */
public final class MatterListApprovalMobilePanel extends AbstractMatterListMobilePanel {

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
    public MatterListApprovalMobilePanel(final String id, final IModel<MatterListInOut> inOut) {
        // No input field is read by this panel's own methods; the filter user comes from the
        // session account.
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Unlike MatterListAgentPanel, no status panel child is added here.
     */
    @Override
    protected void initPanelImpl() {
        // 現在は初期処理なし。
    }

    /**
     * The desktop approval panel takes the code from the input; here it comes from the session
     * account at load time.
     */
    @Override
    protected SearchArgs loadDefaultSearchArgs() {

        // The mobile search args type gives the defaults the filter is added to.
        SearchArgs results = new MatterListApprovalMobileSearchArgs().loadDefault();

        // 絶対条件を設定。
        results.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                new ArgValue(DocumalWebSession.getInstance().getAccount().getUserCode()), EnumArgMultiJoin.OR));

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
     * Builds FlowApprovalInOut from the row's flow code, acb number and act number, the same way
     * the desktop panel does, but returns the mobile page type.
     */
    @Override
    protected AbstractInternalMobileWebPage<?> getDetailPage(final MatterListBean row) {

        final String flwCode = row.getFlwCode().getValue();
        final int acbNumb = row.getAcbNumb().getValue();
        final int actNumb = row.getActNumb().getValue();

        final FlowApprovalInOut flowInOut = FlowApprovalInOut.create(flwCode, acbNumb, actNumb);

        return new FlowApprovalMobileWebPage(new Model<FlowApprovalInOut>(flowInOut), this);
    }

    @Override
    protected boolean isBatchApprovalEnable() {
        // モバイルは選択実行なし。
        return false;
    }

    @Override
    protected boolean isCancelEnable() {
        // モバイルはキャンセルなし。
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

    @Override
    protected boolean isApproved() {

        // 固定で未決
        return false;
    }

    /**
     * Replaces the first USR_CODE absolute filter with one for the current session account, so a
     * list loaded under another code follows whoever is now logged in.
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
                    // The old filter is dropped before the new one is added, leaving a single
                    // USR_CODE filter for this match.
                    getSearchArgs().getAbsoluteFilters().remove(i);
                    // ターゲットユーザコード一行を差し替え。
                    Account account = DocumalWebSession.getInstance().getAccount();

                    getSearchArgs().addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"),
                        EnumArgCond.EQ, new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR));
                    // Any later USR_CODE filters stay untouched, and nothing is added when none
                    // matched.
                    return;
                }
            }

            // ユーザコードの絶対条件自体が含まれていない場合。
            // とりあえず処理なし。
        }
    }
}
