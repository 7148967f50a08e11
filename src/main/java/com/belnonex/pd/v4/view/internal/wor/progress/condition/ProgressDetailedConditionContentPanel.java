/*
 * Builds the content of the detailed search screen for progress checking: one Wicket form holding
 * five filter panels, plus an Ajax search button added beside the form. The form takes the
 * SearchArgs from the output of the shared InOut model, makes sure it has a progress detail filter
 * holder, and hands that same object to every panel. Each panel then works on its own filter
 * holder inside it. The button and the synonym panel both send submission to the form's onSubmit,
 * which drops ArgSpFilterMine entries from the special filters and opens the progress list page
 * with those search args.
 */
package com.belnonex.pd.v4.view.internal.wor.progress.condition;

import com.belnonex.pd.v4.controller.filter.DetailedSearchItemListBean;
import com.belnonex.pd.v4.model.args.ArgFilterHolderProgressDetail;
import com.belnonex.pd.v4.model.args.ArgSpFilterMine;
import com.belnonex.pd.v4.model.args.IArgFilter;
import com.belnonex.pd.v4.model.args.IArgFilterHolder;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.filter.ParDocumentMasterDetailSearchListPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFlowMasterAcbDetailSearchListPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParSynonymDetailSearchListPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParTargetCategoryDetailSearchListPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParTargetUserDetailSearchListPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.wor.progress.list.ProgressListInOut;
import com.belnonex.pd.v4.view.internal.wor.progress.list.ProgressListWebPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 進捗確認画面（詳細検索）：コンテンツ
 */
public final class ProgressDetailedConditionContentPanel
    extends AbstractInternalContentPanel<ProgressDetailedConditionInOut> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProgressDetailedConditionContentPanel.class);


    /** ID(フォーム) */
    private static final String FORM_ID = "conditionForm";

    /** ID(ボタン「検索」) */
    private static final String ID_BUTTON_SUBMIT = "submitButton";

    /**
     * コンストラクタ。
     *
     * @param id
     *            ID
     * @param inOut
     *            インアウト
     */
    public ProgressDetailedConditionContentPanel(String id, IModel<ProgressDetailedConditionInOut> inOut) {

        // The model passed in is kept by the parent panel, and initPanel later reads it through
        // getModel to bind the form.
        super(id, inOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void initPanel() {
        // Declared final so the anonymous submit button below can capture it and call its
        // onSubmit.
        final ConditionForm form;

        // The form shares the panel's own model, so whatever the form changes in the output search
        // args is seen by anyone else holding that InOut.
        form = new ConditionForm(FORM_ID, this.getModel());
        this.add(form);

        // The button is added to the panel, not the form, and takes the form as an argument; its
        // onSubmit ignores the form argument it receives and always delegates to the captured
        // ConditionForm.
        this.add(new CmpAjaxSearchExecuteSubmitButton(ID_BUTTON_SUBMIT, form) {

            /** シリアルバージョンUID。 */
            private static final long serialVersionUID = 1L;

            /*
             * @see com.belnonex.pd.v4.view.basic.component.function.
             * CmpAjaxSearchExecuteSubmitButton
             * #onSubmit(org.apache.wicket.ajax.AjaxRequestTarget,
             * org.apache.wicket.markup.html.form.Form)
             */
            @Override
            protected void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
                // フォーム送信時の処理
                form.onSubmit(target, form);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public String getFunctionCode() {
        return "RWORF230";
    }

    /**
     * <PRE>
     * 処理概要：フォーム
     * </PRE>
     */
    static final class ConditionForm
        extends CmpForm<ProgressDetailedConditionInOut> {

        /** シリアルバージョンUID。 */
        private static final long serialVersionUID = 1L;

        /** キー(パネル・類語設定) */
        private static final String ID_PANEL_SYNONYM = "synonymPanel";

        /** キー(パネル・情報共有カテゴリ) */
        private static final String ID_PANEL_TARGET_CATEGORY = "targetCategoryPanel";

        /** キー(パネル・文書タイプマスタ) */
        private static final String ID_PANEL_DOCUMENT_MASTER = "documentMasterPanel";

        /** キー(パネル・文書フローマスタ・アクションボックス) */
        private static final String ID_PANEL_FLOW_MASTER_ACB = "flowMasterAcbPanel";

        /** キー(パネル・回覧範囲(ユーザ)) */
        private static final String ID_PANEL_TARGET_USER = "targetUserPanel";

        /** 検索条件 */
        SearchArgs searchArgs;

        /**
         * コンストラクタ
         *
         * @param id
         *            ID
         * @param inOut
         *            インアウト
         */
        public ConditionForm(String id, IModel<ProgressDetailedConditionInOut> inOut) {

            // init must run after super, because initializeSearchArgs reads getModelObject and
            // that needs the model the parent constructor has stored.
            super(id, inOut);

            this.init();
        }

        /**
         * 初期化処理
         */
        private void init() {
            // Reassigned before each list panel is built, so every panel gets its own fresh, empty
            // ArrayList and none share one.
            List<DetailedSearchItemListBean> list;
            ParSynonymDetailSearchListPanel panel;

            // 検索条件を設定
            this.initializeSearchArgs();

            // [キーワード]
            // 類語設定
            panel = new ParSynonymDetailSearchListPanel(ID_PANEL_SYNONYM, new Model<>(this.searchArgs), this) {

                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                /*
                 * (非 Javadoc)
                 * @see
                 * com.belnonex.pd.v4.view.basic.parts.filter.
                 * ParSynonymDetailSearchListPanel
                 * #onSubmit(org.apache.wicket.ajax.AjaxRequestTarget,
                 * org.apache.wicket.markup.html.form.Form)
                 */
                @Override
                protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
                    // Submission from the synonym panel takes the same path as the search button,
                    // so both end in the same filter cleanup and page change.
                    ConditionForm.this.onSubmit(target, form);
                }
            };
            // Each panel gets a new Model around the same SearchArgs instance, so all five panels
            // edit one shared set of search conditions.
            this.add(panel);

            // [情報共有カテゴリ]
            // パネル
            list = new ArrayList<>();
            ParTargetCategoryDetailSearchListPanel categoriPanel;
            categoriPanel = new ParTargetCategoryDetailSearchListPanel(ID_PANEL_TARGET_CATEGORY, new Model<>(
                this.searchArgs), list) {

                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected IArgFilterHolder getArgFilterHolder() {
                    // Reads the searchArgs field at call time, not at construction, so it always
                    // goes to the progress detail holder that initializeSearchArgs guaranteed.
                    return ConditionForm.this.searchArgs.getProgressDetailHolder().getCategoryFilter();
                }
            };

            this.add(categoriPanel);

            // [文書タイプマスタ]
            // パネル
            list = new ArrayList<>();
            ParDocumentMasterDetailSearchListPanel documentMasterPanel;
            documentMasterPanel = new ParDocumentMasterDetailSearchListPanel(ID_PANEL_DOCUMENT_MASTER, new Model<>(
                this.searchArgs), list) {

                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected IArgFilterHolder getArgFilterHolder() {
                    // Same pattern as the category panel, but it returns the document master
                    // filter inside the progress detail holder.
                    return ConditionForm.this.searchArgs.getProgressDetailHolder().getDocumentMasterFilter();
                }
            };
            this.add(documentMasterPanel);

            // [文書フローマスタ・アクションボックス]
            // パネル
            list = new ArrayList<>();
            ParFlowMasterAcbDetailSearchListPanel flowMasterAcbPanel;
            flowMasterAcbPanel = new ParFlowMasterAcbDetailSearchListPanel(ID_PANEL_FLOW_MASTER_ACB, new Model<>(
                this.searchArgs), list) {

                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected IArgFilterHolder getArgFilterHolder() {
                    // Returns the action box filter from the same progress detail holder.
                    return ConditionForm.this.searchArgs.getProgressDetailHolder().getActionBoxFilter();
                }
            };
            this.add(flowMasterAcbPanel);


            // [回覧範囲]
            // パネル
            list = new ArrayList<>();

            ParTargetUserDetailSearchListPanel targetUserPanel;
            targetUserPanel = new ParTargetUserDetailSearchListPanel(ID_PANEL_TARGET_USER, new Model<>(this.searchArgs), list) {

                /** シリアルバージョンUID */
                private static final long serialVersionUID = 1L;

                @Override
                protected IArgFilterHolder getArgFilterHolder() {
                    // Returns the target user filter from the progress detail holder.
                    return ConditionForm.this.searchArgs.getProgressDetailHolder().getTargetUserFilter();
                }

                @Override
                protected String getFilterKey() {
                    // Only this panel also overrides the filter key, returning a fixed string
                    // rather than using the parent's default.
                    return "USR_CODE";
                }
            };
            this.add(targetUserPanel);
        }

        /**
         * フォーム送信時の処理
         *
         * @param target
         *            リクエストターゲット
         * @param form
         *            フォーム
         */
        @SuppressWarnings("unchecked")
        protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
            // マイオプションをクリア---------------------------------------
            Iterator<IArgFilter> itr = this.searchArgs.getSpecialFilters().iterator();
            // Goes through an explicit Iterator so entries can be removed while looping; removing
            // through the collection inside a for-each loop would throw
            // ConcurrentModificationException.
            while (itr.hasNext()) {
                IArgFilter filter = itr.next();
                if (filter instanceof ArgSpFilterMine) {
                    // Every ArgSpFilterMine entry is removed and all other special filters are
                    // kept; for example, two Mine filters and one other filter leave just the
                    // other filter before the list page opens.
                    itr.remove();
                }
            }
            // マイオプションをクリア---------------------------------------

            // 遷移
            this.setResponsePage(new ProgressListWebPage(new Model<>(ProgressListInOut.create(this.searchArgs)), this));
        }

        /**
         * 出力情報から検索条件を取得し、詳細検索の条件が無ければ生成する。
         */
        private void initializeSearchArgs() {
            // When the model came from ProgressDetailedConditionInOut.create, this is the clone
            // held by Output, so edits made on this screen leave the Input's search args as they
            // were.
            this.searchArgs = this.getModelObject().getOutput().getSearchArgs();
            // 詳細検索のbeanが空の場合
            if (!this.searchArgs.isProgressDetailHolderEnabled()) {
                // A fresh holder is installed when none is enabled, because every panel's
                // getArgFilterHolder calls getProgressDetailHolder and needs something to read
                // from.
                this.searchArgs.setProgressDetailHolder(new ArgFilterHolderProgressDetail());
            }
        }


    }
}
