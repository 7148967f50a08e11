/*
 * Desktop panel listing matters that have already been processed. It filters on RRF_PUCD instead
 * of USR_CODE. The defaults use the input's target user code, and addAbsoluteFilter replaces the
 * first RRF_PUCD absolute filter with one for the session account. Rows open the matter's document
 * detail page instead of the approval page. Batch approval is off and cancel is on, with
 * getCancelAction finding the act bean through the row's flow bean.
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

/**
 * 処理済案件一覧用パネルです。
 */
public final class MatterListApprovedPanel extends AbstractMatterListPanel {

    /**
     * シリアルバージョンID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListApprovedPanel.class);

    /**
     * コンストラクタ。
     * @param id ID
     * @param inOut 入力パラメータ
     */
    public MatterListApprovedPanel(final String id, final IModel<MatterListInOut> inOut) {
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
     * RRF_PUCD is the key here, so addAbsoluteFilter below must look for the same key.
     */
    @Override
    protected SearchArgs loadDefaultSearchArgs() {

        SearchArgs results = new MatterListApprovedSearchArgs().loadDefault();

        // 入力パラメータ取得。
        final MatterListInOut.Input input = getModelObject().getInput();

        // 絶対条件を設定。
        results.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("RRF_PUCD"), EnumArgCond.EQ,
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
     * The page input is built from the row's document code and its getComEdin value, not from the
     * flow numbers.
     */
    @Override
    protected AbstractInternalWebPage<?> getDetailPage(final MatterListBean row) {

        // 文書詳細画面(案件)を起動。
        final DocumentDetailInOut docInOut = DocumentDetailInOut.create(row.getDocCode().getValue(),
                row.getComEdin().getValue());

        return new DocumentDetailMatterWebPage(new Model<DocumentDetailInOut>(docInOut), this);
    }

    @Override
    protected boolean isBatchApprovalEnable() {
        // 処理済案件一覧は、選択承認・選択承認解除なし。
        return false;
    }

    @Override
    protected boolean isCancelEnable() {
        // キャンセル有効。
        return true;
    }

    /**
     * Walks from the flow bean to the acb bean chosen by acb number, then to the act bean chosen
     * by act number. If the flow bean or the acb bean is missing, the result stays null. Example:
     * for a row with no flow bean, null is returned and neither number is read.
     */
    @Override
    protected AbstractFlowActBean<?> getCancelAction(final MatterListBean listBean) {

        AbstractFlowActBean<?> actBean = null;

        // 親のAcbBeanを取得。
        AbstractFlowAcbBean<?> acbBean = null;
        final FlowBean flowBean = listBean.getFlowBean();
        if (flowBean != null) {
            // 親のAcbBeanを取得。
            acbBean = flowBean.getAcbBeanByNum(listBean.getAcbNumb().getValue());
        }

        // 親のAcbBeanがあれば子のActBeanを取得。
        if (acbBean != null) {
            actBean = acbBean.getActBeanByNum(listBean.getActNumb().getValue());
        }

        return actBean;
    }

    /**
     * true here, while the pending panels return false.
     */
    @Override
    protected boolean isApproved() {
        // 既決固定
        return true;
    }

    /**
     * Replaces the first RRF_PUCD absolute filter with one for the session account's code, and
     * only while absolute filters are enabled.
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
                if (f instanceof ArgSFilter && "RRF_PUCD".equals(f.getFilterKey())) {
                    // Removing before adding leaves a single RRF_PUCD filter for this match.
                    getSearchArgs().getAbsoluteFilters().remove(i);
                    // ターゲットユーザコード一行を差し替え。
                    Account account = DocumalWebSession.getInstance().getAccount();

                    getSearchArgs().addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("RRF_PUCD"),
                            EnumArgCond.EQ, new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR));
                    // Later RRF_PUCD filters, if any, are left as they are.
                    return;
                }
            }

            // ユーザコードの絶対条件自体が含まれていない場合。
            // とりあえず処理なし。
        }
    }
}
