/*
 * Builds the detailed document search form and sends its conditions to the search list page.
 * ConditionForm takes SearchArgs from the model's output and adds a full-text filter from the "q"
 * request parameter. It also creates a document detail holder when none is enabled. Each filter
 * panel then gets its own Model wrapping that same searchArgs reference. The panel's search button
 * and the synonym panel's submit both reach ConditionForm.onSubmit, which opens
 * DocumentSearchListWebPage built from those arguments.
 */
package com.belnonex.pd.v4.view.internal.doc.document.condition;

import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.ArgFilterHolderDocumentDetail;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelRunningFlowDropDownChoice;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelTempFileType;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelUpDateRange;
import com.belnonex.pd.v4.view.basic.parts.filter.ParSynonymDetailSearchListPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParTargetCategoryDetailSearchListPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParTargetUserDetailSearchListPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書検索 詳細検索コンテントパネル.
 *
 */
public final class DocumentDetailedConditionContentPanel extends
        AbstractInternalContentPanel<DocumentDetailedConditionInOut> {

    /** シリアルバージョン. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentDetailedConditionContentPanel.class);

    /** フォームID. */
    private static final String FORM_ID = "conditionForm";

    /** ボタンID 戻る. */
    private static final String ID_BUTTON_RETURN = "returnButton";

    /** ボタンID 検索実行. */
    private static final String ID_BUTTON_SUBMIT = "submitButton";

    /**
     * コンストラクタ.
     * @param id {@link Component#id}
     * @param inOut {@link IModel}<{@link DocumentDetailedConditionInOut}>
     */
    public DocumentDetailedConditionContentPanel(final String id,
            final IModel<DocumentDetailedConditionInOut> inOut) {
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {

        // メインフォーム
        final ConditionForm form = new ConditionForm(FORM_ID, getModel());
        // The submit button below is added to the panel, not to the form, but it is bound to the
        // form it submits.
        add(form);

        // 検索実行ボタン
        add(new CmpAjaxSearchExecuteSubmitButton(ID_BUTTON_SUBMIT, form) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target,
                    final Form<?> argForm) {
                // Delegates to the form's onSubmit; the argForm passed by the button is ignored in
                // favour of the captured form.
                form.onSubmit(target, form);
            }
        });

    }

    @Override
    public String getFunctionCode() {
        // Fixed function code identifying this screen.
        return "RDOCF030";
    }

    /**
     * 各種条件を検索条件にセットするフォーム.
     *
     */
    private final class ConditionForm extends CmpForm<DocumentDetailedConditionInOut> {

        /** シリアルバージョン. */
        private static final long serialVersionUID = 1L;

        /** パネルID 同義語. */
        private static final String ID_PANEL_SYNONYM = "synonymPanel";
        /** パネルID 更新日範囲. */
        private static final String ID_PANEL_UPDATE_RANGE = "upDateRangePanel";
        /** パネルID 仮ファイル. */
        private static final String ID_PANEL_TEMPFILE = "tempFilePanel";
        /** パネルID 稟議テーブル行. */
        private static final String ID_TABLEROW_RUNNINGFLOW = "runningFlowTableRow";
        /** パネルID 稟議. */
        private static final String ID_PANEL_RUNNINGFLOW = "runningFlowPanel";
        /** パネルID 作成ユーザ. */
        private static final String ID_PANEL_CREATE_USER = "createUserPanel";
        /** パネルID 更新ユーザ. */
        private static final String ID_PANEL_UPDATE_USER = "updateUserPanel";
        /** パネルID 対象カテゴリ. */
        private static final String ID_PANEL_TARGET_CATEGORY = "targetCategoryPanel";

        /** 検索条件引数. */
        private SearchArgs searchArgs;

        /**
         * コンストラクタ.
         * @param id {@link Component#id}
         * @param inOut {@link IModel}<{@link DocumentDetailedConditionInOut}>
         */
        public ConditionForm(final String id,
                final IModel<DocumentDetailedConditionInOut> inOut) {

            // init needs the model set by super because initializeSearchArgs reads
            // getModelObject().
            super(id, inOut);
            init();
        }

        /**
         * 子コンポーネントの初期化.
         */
        private void init() {
            // 検索条件引数
            initializeSearchArgs();

            // 同義語セット
            ParSynonymDetailSearchListPanel panel =
                new ParSynonymDetailSearchListPanel(ID_PANEL_SYNONYM,
                        new Model<SearchArgs>(searchArgs),
                        this) {
                private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                // Routes the synonym panel's submit to the same handler as the search button, so
                // both lead to the search list page.
                ConditionForm.this.onSubmit(target, form);
            }
            };
            // initializeSearchArgs ran first in init, so searchArgs is non-null when each of these
            // Models is wrapped around it.
            add(panel);

            // 日付範囲
            add(new ParFilterPanelUpDateRange(ID_PANEL_UPDATE_RANGE, new Model<SearchArgs>(
                    searchArgs)));

            // テンポラリファイル
            add(new ParFilterPanelTempFileType(ID_PANEL_TEMPFILE, new Model<SearchArgs>(
                    searchArgs)));

            // 稟議ボックス テーブル行
            WebMarkupContainer runningFlowTableRow =
                new WebMarkupContainer(ID_TABLEROW_RUNNINGFLOW);
            // The table row is a separate container so the whole row, not just the drop-down, can
            // be hidden.
            add(runningFlowTableRow);

            // 稟議コンボ
            ParFilterPanelRunningFlowDropDownChoice runningFlow =
                new ParFilterPanelRunningFlowDropDownChoice(ID_PANEL_RUNNINGFLOW,
                    new Model<SearchArgs>(searchArgs));
            runningFlowTableRow.add(runningFlow);
            // The row's visibility is copied once, at construction, from the drop-down's
            // isVisible; later changes to the drop-down are not followed.
            runningFlowTableRow.setVisible(runningFlow.isVisible());

            // ターゲット作成ユーザ一覧
            List<DetailedSearchItemListBean> targetCreUserList = new ArrayList<DetailedSearchItemListBean>();

            // The user list starts empty and is handed to the panel.
            ParTargetUserDetailSearchListPanel targetCreUserPanel =
                new ParTargetUserDetailSearchListPanel(ID_PANEL_CREATE_USER,
                        new Model<SearchArgs>(searchArgs),
                        targetCreUserList) {
                private static final long serialVersionUID = 1L;

            @Override
            protected IArgFilterHolder getArgFilterHolder() {
                // The holder is read from the form's searchArgs on each call. initializeSearchArgs
                // installs a new holder when isDocumentDetailHolderEnabled is false.
                return ConditionForm.this.searchArgs
                        .getDocumentDetailHolder().getCreateUserFilter();
            }

            @Override
            protected String getFilterKey() {
                // This key separates the create-user panel from the update-user panel, which uses
                // "COM_UUCD".
                return "COM_CUCD";
            }
            };
            add(targetCreUserPanel);

            // ターゲット更新ユーザ一覧
            List<DetailedSearchItemListBean> targetUserList = new ArrayList<DetailedSearchItemListBean>();

            // Same panel type as the create-user one, but it uses the update-user filter and its
            // own key.
            ParTargetUserDetailSearchListPanel targetUserPanel =
                new ParTargetUserDetailSearchListPanel(ID_PANEL_UPDATE_USER,
                        new Model<SearchArgs>(searchArgs),
                        targetUserList) {
                private static final long serialVersionUID = 1L;

            @Override
            protected IArgFilterHolder getArgFilterHolder() {
                return ConditionForm.this.searchArgs
                        .getDocumentDetailHolder().getUpdateUserFilter();
            }

            @Override
            protected String getFilterKey() {
                return "COM_UUCD";
            }
            };
            add(targetUserPanel);

            // ターゲットカテゴリ一覧
            List<DetailedSearchItemListBean> targetCategoriList = new ArrayList<DetailedSearchItemListBean>();

            // Overrides only getArgFilterHolder, with no filter key, unlike the two user panels.
            ParTargetCategoryDetailSearchListPanel categoriPanel =
                new ParTargetCategoryDetailSearchListPanel(ID_PANEL_TARGET_CATEGORY,
                        new Model<SearchArgs>(searchArgs),
                        targetCategoriList) {
                private static final long serialVersionUID = 1L;

            @Override
            protected IArgFilterHolder getArgFilterHolder() {
                return ConditionForm.this.searchArgs
                        .getDocumentDetailHolder().getCategoryFilter();
            }
            };
            add(categoriPanel);
        }

        /**
         * サブミット処理.
         * <br>
         * @param target {@link AjaxRequestTarget}
         * @param form フォームオブジェクト
         */
        protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
            // The result page's in/out is built by createReference from this form's searchArgs, so
            // the conditions edited here carry over to the list page.
            setResponsePage(
                    new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
                    DocumentSearchListInOut.createReference(searchArgs)))
                    );
        }

        /**
         * 検索条件引数の初期化.
         * <br>
         */
        private void initializeSearchArgs() {
            // Uses the output's args, which DocumentDetailedConditionInOut.create fills with a
            // clone, so edits here leave the input's args untouched.
            searchArgs = getModelObject().getOutput().getSearchArgs();

            // Reads "q" from the current request; a null or empty value leaves any existing
            // full-text filter as it is.
            String queryString = RequestCycle.get().getRequest().getParameter("q");
            if (queryString != null && queryString.length() > 0) {
                ArgSFilterFullText filter = new ArgSFilterFullText(queryString);
                searchArgs.setFullTextFilter(filter);
            }


            // 文書フィルタ未設定時にはインスタンスを新規作成
            if (!searchArgs.isDocumentDetailHolderEnabled()) {
                // Ensures getDocumentDetailHolder has a holder for the user and category panels to
                // read their filters from.
                searchArgs.setDocumentDetailHolder(new ArgFilterHolderDocumentDetail());
            }
        }

    }

}
