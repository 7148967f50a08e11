/*
 * Panel listing the pending matters of another user, for the logged-in account acting as that
 * user's agent. When the default search args are loaded, checkUserAgent checks the input's target
 * user code. A null code, or one the session account may not act for, queues an error feedback
 * message and is replaced by DUMMY_USER_CODE. The checked code and the input's user name are
 * stored as options on the search args, next to a USR_CODE equals filter on that code.
 * addAbsoluteFilter and getProcessStatusString later read the code option back, so they do not
 * need the input again.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowActBean;
import com.belnonex.pd.v4.controller.matter.MatterListBean;
import com.belnonex.pd.v4.controller.user.UserDetailControllerHelper;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgOption;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgOption;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.parts.flow.ParFlowApprovalStatusPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalInOut;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalWebPage;

import java.util.HashMap;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MatterListAgentPanel extends AbstractMatterListPanel {

    /**
     * ターゲットユーザコードコンポーネントオプションキー。
     */
    public static final String ID_OPTION_TARGET_USERCODE = "optionTargetUserCode";

    /**
     * ターゲットユーザ名コンポーネントオプションキー。
     */
    private static final String ID_OPTION_TARGET_USERNAME = "optionTargetUserName";

    /**
     *ダミーユーザコード
     */
    public static final String DUMMY_USER_CODE = "US-DUMMY";

    /**
     * シリアルバージョンID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(MatterListAgentPanel.class);

    /**
     * コントローラーヘルパ。
     */
    private UserDetailControllerHelper userHelper = new UserDetailControllerHelper();

    /**
     * コンストラクタ。
     * @param id ID
     * @param inOut 入力パラメータ
     */
    public MatterListAgentPanel(final String id, final IModel<MatterListInOut> inOut) {
        // loadDefaultSearchArgs reads the target user through getModelObject().getInput(), so the
        // model given here must carry that input.
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * addOrReplace swaps out any child that already has the approvalStatus id, so a repeated call
     * does not fail on a duplicate id.
     */
    @Override
    protected void initPanelImpl() {

        // 処理ステータスパネルを設置。
        this.addOrReplace(new ParFlowApprovalStatusPanel("approvalStatus", true));
    }

    /**
     * Example: if the input holds a code that the session account is not an agent for, the filter
     * and the code option both get DUMMY_USER_CODE, while the name option still carries the
     * input's name.
     */
    @Override
    protected SearchArgs loadDefaultSearchArgs() {

        SearchArgs results = new MatterListAgentSearchArgs().loadDefault();

        // 入力パラメータ取得。
        final MatterListInOut.Input input = getModelObject().getInput();

        // 入力パラメータ．ターゲットユーザコードからエージェントユーザかどうかチェック。
        String targetUserCode = checkUserAgent(input.getTargetUserCode());

        // 絶対条件を設定。
        results.addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"), EnumArgCond.EQ,
                new ArgValue(targetUserCode), EnumArgMultiJoin.OR));

        // 隠し項目に設定。
        results.addOption(new ArgOption(new ArgItem(ID_OPTION_TARGET_USERCODE), new ArgValue(targetUserCode)));
        // Both values are stored as options so that later calls can recover the target user from
        // the search args alone.
        results.addOption(new ArgOption(new ArgItem(ID_OPTION_TARGET_USERNAME), new ArgValue(input.getTargetUserName())));

        // 戻る。
        return results;
    }


    /**
     *
     *ターゲットユーザコードからエージェントユーザかどうかチェック。
     *@param userCode ユーザコード
     *@return ユーザコード
     */
    private String checkUserAgent(final String userCode) {

        // ターゲットユーザコードが未設定の場合はエラー。
        if (null == userCode) {
            // The null check comes first, so isAgeUser is never called with a null code; the
            // SVC103-E message is queued against this panel, and the filter still gets a non-null
            // value.
            DocumalWebSession.getInstance().getFeedbackMessages()
                    .error(this, new Message("SVC103-E").getMessage());

            // ダミーユーザコードを返す。
            return DUMMY_USER_CODE;
        }


        // セッションアカウント取得。
        Account account = DocumalWebSession.getInstance().getAccount();

        // ターゲットユーザコードがターゲットページ呼び出し時のアカウントのエージェントユーザかどうかチェック。
        final boolean result = userHelper.isAgeUser(account.getUserCode(), userCode);
        // isAgeUser is asked whether the session account's code may act for userCode; if not,
        // APP345-E is queued and the list filters on DUMMY_USER_CODE instead of the requested
        // user.
        if (!result) {
            DocumalWebSession.getInstance().getFeedbackMessages()
                    .error(this, new Message("APP345-E").getMessage());

            // ダミーユーザコードを返す。
            return DUMMY_USER_CODE;
        }

        // 戻る。
        return userCode;
    }

    /**
     * Builds the status label by putting the target user's name into the name entry of the
     * processStatus.label resource.
     */
    @Override
    protected String getProcessStatusString() {

        // Both stay null if the options lack their keys; with no code option, getUserName receives
        // null.
        String targetUserName = null;
        String targetUserCode = null;

        // オプションからユーザコードおよびユーザ名を取得。
        for (final IArgOption optionField : getSearchArgs().getOptions()) {
            // If an option key repeats, the loop keeps the last value seen for it.
            if (ID_OPTION_TARGET_USERCODE.equals(optionField.getOptionKey())) {
                // optionにセットされたオプション値を取得
                targetUserCode = optionField.getOptionValue();

            } else if (ID_OPTION_TARGET_USERNAME.equals(optionField.getOptionKey())) {
                // optionにセットされたオプション値を取得
                targetUserName = optionField.getOptionValue();
            }
        }

        // ユーザコードからユーザ名を取得。
        targetUserName = userHelper.getUserName(targetUserCode);

        // 処理ステータス表示文字列を戻す。
        final HashMap<String, String> replaceMap = new HashMap<String, String>();
        // The value put here is the one getUserName returned for the code, which replaces any name
        // read from the options in the loop.
        replaceMap.put("name", targetUserName);
        // The map is wrapped in a Model so the string resource can take the name entry from it.
        return UtilStringResource.createString("processStatus.label", this, new Model<HashMap<String, String>>(replaceMap))
                .getString();
    }

    /**
     * Opens the flow approval page for the clicked row, with this panel passed to the page.
     */
    @Override
    protected AbstractInternalWebPage<?> getDetailPage(final MatterListBean row) {

        final String flwCode = row.getFlwCode().getValue();
        final int acbNumb = row.getAcbNumb().getValue();
        final int actNumb = row.getActNumb().getValue();

        // The acb number selects a step group within the flow and the act number selects an entry
        // within that group, matching the getAcbBeanByNum and getActBeanByNum lookups in
        // MatterListApprovedPanel.
        final FlowApprovalInOut flowInOut = FlowApprovalInOut.create(flwCode, acbNumb, actNumb);

        return new FlowApprovalWebPage(new Model<FlowApprovalInOut>(flowInOut), this);
    }

    /**
     * Uses the same property and default as MatterListApprovalPanel, so the agent list and the
     * user's own approval list share one switch.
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

        // キャンセルは、代理承認画面では無効。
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
     * MatterListApprovedPanel returns true here; the pending lists return false.
     */
    @Override
    protected boolean isApproved() {

        // 未処理固定。
        return false;
    }

    /**
     * Rebuilds the first USR_CODE absolute filter. It uses the target code from the options,
     * passed through checkUserAgent again, or the session account's own code when no code option
     * exists.
     */
    @Override
    protected void addAbsoluteFilter() {
        // ログインユーザからターゲットユーザコードに差し替え。

        // 絶対条件が有効な場合のみ処理。
        if (getSearchArgs().isAbsoluteFilterEnabled()) {

            // f holds each filter in turn; only an ArgSFilter keyed USR_CODE qualifies.
            IArgFilter f = null;
            // The size is read on each pass, but every branch returns right after the removal, so
            // removing never shifts an index the loop still has to visit.
            for (int i = 0; i < getSearchArgs().getAbsoluteFilters().size(); i++) {
                f =  getSearchArgs().getAbsoluteFilters().get(i);
                // ユーザコードが含まれている条件を取得。
                if (f instanceof ArgSFilter && "USR_CODE".equals(f.getFilterKey())) {
                    // The old filter is removed before the replacement is added, so only one
                    // USR_CODE filter for this match remains.
                    getSearchArgs().getAbsoluteFilters().remove(i);
                    // ターゲットユーザコードを取得。
                    for (final IArgOption option : getSearchArgs().getOptions()) {
                        // Only the first option with the target code key is used.
                        if (ID_OPTION_TARGET_USERCODE.equals(option.getOptionKey())) {

                            // ターゲットユーザコードを取得。
                            final String targetUserCode = option.getOptionValue();

                            // ターゲットユーザコード一行を差し替え。
                            String targetUserCodePar = checkUserAgent(targetUserCode);
                            // If the code no longer passes the agent check, it becomes
                            // DUMMY_USER_CODE and the error message is queued again.
                            getSearchArgs().addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"),
                                    EnumArgCond.EQ, new ArgValue(targetUserCodePar), EnumArgMultiJoin.OR));
                            // Any later USR_CODE filters are left as they are.
                            return;
                        }
                    }
                    // ターゲットユーザコードが取得できなかった場合は、
                    // ログインユーザのユーザコードを使う。
                    Account account = DocumalWebSession.getInstance().getAccount();
                    // Unlike the option path, this code is not passed through checkUserAgent.
                    getSearchArgs().addAbsoluteFilter(new ArgSFilter(EnumArgJoin.AND, new ArgItem("USR_CODE"),
                            EnumArgCond.EQ, new ArgValue(account.getUserCode()), EnumArgMultiJoin.OR));
                    return;
                }
            }
            // ユーザコードの絶対条件自体が含まれていない場合は処理なし。
        }
    }
}
