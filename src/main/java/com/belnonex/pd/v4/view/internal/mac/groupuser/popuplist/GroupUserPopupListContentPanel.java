/*
 * Shows, in a popup, the users who belong to one group. The panel's model input carries a group
 * code and a URL-encoded group name. getFullPanelName decodes the name to use as the title.
 * initPanel adds an inner form that loads default search args, narrows them to the group code, and
 * passes them to a data provider that feeds a data table. Inside the form, initSearchArgs has to
 * run before initForm, because initForm adds its filter to searchArgs.
 */
package com.belnonex.pd.v4.view.internal.mac.groupuser.popuplist;

import com.belnonex.pd.v4.controller.basic.value.IValueType;
import com.belnonex.pd.v4.controller.group.GroupUnderUserListBean;
import com.belnonex.pd.v4.controller.group.GroupUnderUserListDataProvider;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgItemInfo;
import com.belnonex.pd.v4.model.args.ArgSFilter;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.EnumArgCond;
import com.belnonex.pd.v4.model.args.EnumArgJoin;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import java.net.URLDecoder;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.markup.html.repeater.data.table.IColumn;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グループ配下利用者一覧カスタムコンテンツパネル
 *
 */
public final class GroupUserPopupListContentPanel extends AbstractInternalContentPanel<GroupUserPopupListInOut> {

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;
    /**
     * Logger
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(GroupUserPopupListContentPanel.class);

    /**
     * Formの名前
     */
    private static final String FORM_ID = "GroupUserPopupList";

    /**
     * Only hands id and model to the base panel; the form is not built here but in initPanel.
     */
    public GroupUserPopupListContentPanel(String argId, IModel<GroupUserPopupListInOut> argModel) {
        super(argId, argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public String getFullPanelName() {
        // The name arrives URL-encoded by GroupUserPopupListInOut.createPageParameters (for
        // example a space becomes "+"), so it is decoded with the same UTF-8 charset.
        String grpNamm = getModelObject().getInput().getGrpNamm();


        // If decoding fails, grpNamm keeps its raw value. A null name makes decode throw, so the
        // catch logs the error and the value stays null.
        try {
            grpNamm = URLDecoder.decode(grpNamm, "UTF-8");
        } catch (Exception e) {
            LOGGER.error("Failed in grpNamm decode.");
        }
        // A null or empty name falls back to the base class title, so the popup still gets a
        // heading.
        if (grpNamm != null && grpNamm.length() > 0) {
            return grpNamm;
        }
        else {
            return super.getFullPanelName();
        }
    }

    /**
     * The form reads the model object once, at this point, and keeps it as its inOut.
     */
    @Override
    public void initPanel() {
        // Formの作成
        add(new GroupUserPopupListForm(FORM_ID, getModelObject()));
    }

    @Override
    public String getFunctionCode() {
        return null;
    }

    /**
     * Holds the search state for the table. The constructor fixes the step order as
     * initSearchArgs, then initForm.
     */
    private final class GroupUserPopupListForm extends CmpReasonForm<GroupUserPopupListInOut> {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * Kept so initForm can read the group code from the input.
         */
        private GroupUserPopupListInOut inOut = null;
        private SearchArgs searchArgs = null;

        /**
         * Constructor
         *
         * @param id IDをセットします
         * @param argInOut グループ配下利用者一覧 InOut
         */
        public GroupUserPopupListForm(String id, GroupUserPopupListInOut argInOut) {
            super(id);
            this.inOut = argInOut;
            this.initSearchArgs();
            this.initForm();

        }
        /**
         * Loads the defaults only while searchArgs is unset, so a second call would not discard
         * filters already added.
         */
        private void initSearchArgs() {
            if (this.searchArgs == null) {
                this.searchArgs = new GroupUserPopupListSearchArgs().loadDefault();
            }
        }
        /**
         * Adds GRP_CODE EQ <input group code>, joined with AND. For example, input code "G01"
         * limits the list to rows whose GRP_CODE is "G01".
         */
        private void initForm() {
            // 対象グループのコードで絞り込む
            ArgSFilter filter = new ArgSFilter(EnumArgJoin.AND, new ArgItem("GRP_CODE"), EnumArgCond.EQ, new ArgValue(this.inOut.getInput().getGrpCode()), null);
            // Added as an absolute filter on the same searchArgs object that the data provider
            // receives next, so the provider queries with the group restriction.
            this.searchArgs.addAbsoluteFilter(filter);

            GroupUnderUserListDataProvider listDataProvider = new GroupUnderUserListDataProvider(this.searchArgs);

            // The component id "dataTable" must match the id in the panel's markup, as Wicket
            // requires.
            CmpAbstractDataTable<GroupUnderUserListBean> dataTable = new CmpAbstractDataTable<GroupUnderUserListBean>("dataTable", listDataProvider) {

                /**
                 * serialVersionUID
                 */
                private static final long serialVersionUID = 1L;

                /**
                 * null返し
                 */
                @Override
                protected List<IColumn<GroupUnderUserListBean>> createTopFixedColumns() {
                    return null;
                }

                @Override
                protected IColumn<GroupUnderUserListBean> createColumn(ArgItemInfo argItemInfo, IValueType argValueType) {
                    return null;
                }

                @Override
                protected List<IColumn<GroupUnderUserListBean>> createEndFixedColumns() {
                    return null;
                }

            };
            // Without this add, Wicket would not render the table inside the form.
            this.add(dataTable);
        }

    }
}
