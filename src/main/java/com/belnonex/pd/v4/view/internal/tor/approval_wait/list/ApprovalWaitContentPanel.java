/*
 * Panel that shows the logged-in user's approval-wait count. initPanel first fetches the count
 * through getRegisteringCount, which filters the default approval search by the session user's
 * code and asks MatterListDataProvider for the size. It then adds to one form an update link back
 * to this page's URL, a navigation link to the inbox and a link to the inbox labelled with the
 * formatted count. Both inbox links open in the same named window.
 */
package com.belnonex.pd.v4.view.internal.tor.approval_wait.list;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.matter.MatterListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.EnumArgMultiJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanelWhite;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListApprovalSearchArgs;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;

import java.text.DecimalFormat;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ログインユーザーの承認待ち件数を表示する。
 */

public final class ApprovalWaitContentPanel
                extends AbstractInternalContentPanelWhite<AbstractDocumalInOut<?, ?>> {

	/**
     * ロガー。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ApprovalWaitContentPanel.class);

    /**
     * URLパス。
     */
    private static final String APPROVAL_WAIT_URL = "./approvalwaitcount";

    /**
     * シリアルバージョンUID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param argId ID。
     */
    public ApprovalWaitContentPanel(final String argId) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 画面初期化。
     */
    @Override
    public void initPanel() {

    	/**
       	 * フォーム。
       	 */
       	CmpForm<Void> form = new CmpForm<>("form");
       	// Every link below is added to this form, not to the panel directly.
       	add(form);

       	// 画面に表示する未処理文書数を取得する
       	final int regCount = getRegisteringCount();

       	//自動更新時に使用
       	ExtExternalLink updateLink = new ExtExternalLink(
                "update",
                APPROVAL_WAIT_URL);
       	// This link points back to this screen's own URL so the count can be reloaded.
       	form.add(updateLink);

       	//画面遷移時に使用
       	ExtExternalLink navLink = new ExtExternalLink(
                "navigation",
                "./inbox");
        // The target attribute sends the inbox link to the named window DocumalV4OperationScreen
        // instead of this frame.
        navLink.add(new AttributeModifier("target", true, new Model<String>(
                "DocumalV4OperationScreen")));
        form.add(navLink);

       	// 書類受信確認一覧へリンク
       	DecimalFormat fmt = new DecimalFormat("#,##0");
       	// The count is formatted with grouping, so 1234 becomes "1,234" and 0 becomes "0", and
       	// then inserted into the count.label resource.
       	String strRegCount =
           UtilStringResource.createString("count.label", this, new Object[]{
                                 fmt.format(regCount)}).getObject();
       	ExtExternalLink link = new ExtExternalLink("approvalWait",
                                "./inbox", strRegCount);
       	link.add(new AttributeModifier("target", true, new Model<String>(
                "DocumalV4OperationScreen")));
       	form.add(link);
    }

    /**
    * 機能コードを取得します。<br>
    *
    * @return 機能コード。
    */
    @Override
    public String getFunctionCode() {
        return "RTORF020";
    }

    /**
    * ログインユーザーの承認待ちの件数を取得します。
    *
    * @return 承認待ちの件数。
    */
    private int getRegisteringCount() {
        // The search starts from the default conditions of the matter-list approval search.
        SearchArgs searchArgs =
            new MatterListApprovalSearchArgs().loadDefault();

        Account account = DocumalWebSession.getInstance().getAccount();

        // An absolute filter is added that matches USR_CODE to the session account's user code,
        // which limits the count to the logged-in user.
        searchArgs.addAbsoluteFilter(
                new ArgSFilter(EnumArgJoin.AND,
                        new ArgItem("USR_CODE"),
                        EnumArgCond.EQ,
                        new ArgValue(account.getUserCode()),
                        EnumArgMultiJoin.OR));

        MatterListDataProvider listDataProvider
               = new MatterListDataProvider(searchArgs);

        // The count is the data provider's size for these search arguments; it is computed once,
        // when the panel is initialised.
        return listDataProvider.size();
    }
}
