/*
 * One detail-table row holding a radio choice for the authority value, labelled from the same
 * model. Any account that is neither system admin nor admin gets the row hidden.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserDetailDetailAuthorityPanel extends CmpAbstractDetailTableRowPanel {
    /**
     * serialVersionUID.
     */
    private static final long     serialVersionUID = 1L;

    /**
     * ロガー.
     */
    private static final Logger LOGGER           = LoggerFactory.getLogger(UserDetailDetailAuthorityPanel.class);

    /** 権限 */
    public static final String ID_AUTHORITY = "authority";

    /**
     * コンストラクタ。
     *
     * 最初のレイアウトを決定します。
     *
     * @param argId ID
     * @param argModel IModel
     */
    public UserDetailDetailAuthorityPanel(final String argId, final Model<IValue> argModel) {
        super(argId);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // The radio choice edits the model passed in, so the caller's model object receives the
        // selection.
        Component cmp = new CmpFeedbackRadioChoice(UserDetailDetailAuthorityPanel.ID_AUTHORITY, argModel, true);
        this.add(cmp);

        // The label reads the same model and is tied to the radio component.
        this.addLabel(argModel, cmp);

        //SYSMとADMは参照可能にする
        Account account = DocumalWebSession.getInstance().getAccount();
        // Hiding the whole row removes both the label and the choice for ordinary users.
        if (!account.isSysAdm() && !account.isAdm()) {
            this.setVisible(false);
        }
    }
}
