/*
 * Restore screen content: a form lists saved data sets, filters them by archive date, and restores
 * the one checked set into a chosen category on a background thread while a progress bar polls its
 * status. The form keeps the current rows in savedata, which the search button replaces and the
 * submit button reads. On submit, checks run in order (destination chosen, exactly one row
 * checked, destination exists, same top category, no lock file) before an ExtProgressThread runs
 * the controller's doTask. The worker reports through onEvnet and onEvnetError, which write three
 * volatile fields under the panel's lock; the bar's model reads them under the same lock.
 */
package com.belnonex.pd.v4.view.internal.dam.damrestore.list;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.damrestore.DamRestoreFunctionController;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmExecSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.list.ListItem;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 復元機能の一覧コンテンツパネル。<br>
 */
public final class DamRestoreFunctionListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>>
    implements ExtIProgressBarProgressEvnet
{

    private static final long serialVersionUID = 1L;

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DamRestoreFunctionListContentPanel.class);

    /**
     * Wicket id of the form; it must match the id in the panel's markup.
     */
    private static final String FORM_ID = "damrestorForm";

    /** 処理の進捗率を格納します。 */
    private volatile int progress = 0;
    /** 処理の進捗メッセージを格納します。 */
    private volatile String progressMessgae = "";
    /** 処理実行において異常が発生したかを格納します。 */
    private volatile boolean isProgressError = false;

    /**
     * メイン画面ID
     */
    private static final String MENU_NO = "RDAM110";

    // -------------------------------------------------------------------
    // コンストラクタ
    // -------------------------------------------------------------------

    /**
     * コンストラクタ。<br>
     * 
     * @param argId
     *                  wicket:idの値
     */
    public DamRestoreFunctionListContentPanel(final String argId) {
        super(argId);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    // -------------------------------------------------------------------
    // 通常メソッド
    // -------------------------------------------------------------------

    @Override
    public void initPanel() {
        add(new DamRestoreFunctionForm(FORM_ID));
    }

    /**
     * The function code this panel reports is the fixed screen ID in MENU_NO.
     */
    @Override
    public String getFunctionCode() {
        return MENU_NO;
    }

    /**
     * Holds the state that the list view, the search button and the submit button share: the
     * displayed rows, the row picked on submit, and one controller used for loading and searching.
     */
    private final class DamRestoreFunctionForm extends CmpForm<SysSettingDetailInOut>
    {

        private static final long serialVersionUID = 1L;

        /** 画面部品IDを指定コンストラクタ。 */
        public DamRestoreFunctionForm(final String argId) {
            super(argId);
            // init runs after super so the form exists before its children are added to it.
            init();
        }

        /**
         * Bean
         */
        private List<DamRestorebean> savedata = new ArrayList<DamRestorebean>();

        /**
         * 選択のBean
         */
        private DamRestorebean selectbean = null;

        /** コントローラのインスタンス。 */
        private final DamRestoreFunctionController cont = new DamRestoreFunctionController();

        private void init() {

            // 進捗画冨用Bar
            final ExtProgressBar bar = new ExtProgressBar("bar", new ExtProgressionModel()
            {

                private static final long serialVersionUID = 1L;

                @Override
                public ExtProgression getProgression() {

                    // Locking on the panel gives a consistent snapshot of progress, message and
                    // error flag, because onEvnet and onEvnetError are synchronized on the same
                    // object.
                    synchronized (DamRestoreFunctionListContentPanel.this) {
                        return new ExtProgression(progress, progressMessgae, isProgressError);
                    }
                }

            }) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onFinished(final AjaxRequestTarget argTarget) {
                    // Runs when the bar reports completion: the bar is hidden, the last message is
                    // shown in a browser alert, and the progress state is reset.
                    this.setVisible(false); // 進捗バーを非表示
                    // JavaScript文字列リテラル用にエスケープ
                    final String message = String.valueOf(progressMessgae)
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\r", "\\r")
                        .replace("\n", "\\n");
                    // Example: a message of a'b is sent as alert('a\'b'). A null message becomes
                    // the text null, because String.valueOf does not throw on a null reference.
                    argTarget
                        .appendJavascript(new StringBuilder().append("alert('")
                            .append(message)
                            .append("')")
                            .toString());
                    // Resets progress to PROGRESS_MIN with a null message and a cleared error
                    // flag, so the next run starts from the minimum.
                    onEvnet(ExtProgression.PROGRESS_MIN, null); // Progress進捗バーの情報を初期化
                }
            };

            add(bar);
            // The bar starts hidden; the submit handler shows it through bar.start.
            bar.setVisible(false);

            // 復元機能
            IModel<IValue> duplicationModel =
                new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMRESTORE_SELECT_STRING"));

            final CmpItemLabel label = new CmpItemLabel("lbRestore", duplicationModel);

            add(label);

            // 移動先コントロール
            IModel<IValue> catCodeModel =
                new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING"));
            IModel<IValue> comNammModel =
                new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING"));

            // Category picker for the restore destination. It writes the chosen name into
            // comNammModel and the code into catCodeModel, and the submit handler reads both.
            final ParAbstractCategorySingleSelectHiddenField cmp =
                new ParAbstractCategorySingleSelectHiddenField("to", comNammModel, catCodeModel) {

                    private static final long serialVersionUID = 1L;

                    @Override
                    protected SelectCategoryInOut createSelectCategoryInOut() {
                        // Configures the category selection dialog that this picker opens.
                        return SelectCategoryInOut.create("10", false, true);
                    };

                    @Override
                    protected boolean checkSelectOutput(final AjaxRequestTarget argTarget,
                                                        final SelectCategoryInOut.Output argOutput) {
                        // Accepts every selection here; the destination is checked only when the
                        // restore is submitted.
                        return true;
                    }

                };
            add(cmp);

            // ドキュメントID引き継ぐ
            ValLocalValueString check = ValLocalValueCreator.createValueString("LOCAL_DAMRESTORE_DOM_STRING");
            // The DOM checkbox starts with the value 1. Its text is later copied unchanged into
            // the selected bean's domflag.
            check.setValue("1");
            IModel<IValue> dom = new Model<IValue>(check);

            Component lbcmp = new CmpFeedbackCheckBox("dom", dom);
            add(lbcmp);

            IModel<IValue> lbdom = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMRESTORE_DOM_STRING"));
            // The label is linked to the checkbox through the CmpILabelTarget cast, so lbcmp must
            // be a component that implements that interface.
            add(new CmpItemLabel("lbdom", lbdom, (CmpILabelTarget)lbcmp));

            // アーカイブ日時

            IModel<IValue> lbdate = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMRESTORE_DATE_STRING"));
            add(new CmpItemLabel("lbdate", lbdate));

            // 開始日
            final IModel<IValueDate> modelGe = new Model<IValueDate>(ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
            // 終了日
            final IModel<IValueDate> modelLe = new Model<IValueDate>(ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));
            // From and to dates for the archive-date filter; the search button reads both models.
            add(new CmpFeedbackDateField("geText", modelGe));
            add(new CmpFeedbackDateField("leText", modelLe));

            // 表示リスト
            savedata = cont.getList();

            // Gives each row its own checkbox model; the submit handler treats a row whose value
            // text is 1 as checked.
            for (int i = 0; savedata.size() > i; i++) {
                savedata.get(i)
                    .setModel(new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMRESTORE_CHUPDATE_STRING")));
            }
            // タイトルと明細取得
            WebMarkupContainer container9 = new WebMarkupContainer("container");
            ListView<DamRestorebean> eachProduct = new ListView<DamRestorebean>("eachProduct", savedata) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void populateItem(final ListItem<DamRestorebean> item) {
                    DamRestorebean p = item.getModelObject();

                    // Rows alternate CSS classes by zero-based index: index 0 gets column_odd and
                    // index 1 gets column_even, so the first visible row is styled as odd.
                    if ((item.getIndex() % 2) == 0) {

                        item.add(new AttributeModifier("class", true, new Model<String>("column_odd")));
                    } else {

                        item.add(new AttributeModifier("class", true, new Model<String>("column_even")));

                    }

                    item.add(new CmpFeedbackCheckBox("selected", p.getModel()));
                    item.add(new Label("name", p.getSaveName()));
                    item.add(new Label("count", p.getItemCount()));
                    item.add(new Label("date", p.getSaveDate()));
                    // Slashes are removed from the parent code before the tree lookup. A code
                    // missing from CategoryTreeMap leaves the label empty.
                    item.add(new Label("catcode", getpParent(p.getParentcatCode().replaceAll("/", ""))));
                }
            };
            container9.add(eachProduct);
            // The container needs an output markup id so Ajax responses can re-render it after a
            // search.
            container9.setOutputMarkupId(true);
            add(container9);

            // 検索ボタン
            add(new CmpAjaxSearchSubmitButton("searchButton") {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {

                    // A date that is not entered gives null here, and then the range check is
                    // skipped.
                    Date fromDate = modelGe.getObject().getValue();
                    Date toDate = modelLe.getObject().getValue();
                    if ((fromDate != null) && (toDate != null)) {
                        // The from date, normalized with getBoundaryDateTime(true, ...), must be
                        // strictly before the to date, normalized with false. Otherwise the search
                        // stops with VAL075-E, showing the date label and both entered values.
                        if (!UtilDate.getBoundaryDateTime(true, fromDate).before(UtilDate.getBoundaryDateTime(false, toDate))) {
                            Object[] params =
                                new Object[] {UtilStringResource.createString("date.label", DamRestoreFunctionListContentPanel.this)
                                    .getString(), modelGe.getObject(), modelLe.getObject()};
                            error(new Message("VAL075-E", params));
                            return;
                        }
                    }

                    savedata = new ArrayList<DamRestorebean>();

                    // The controller filters by the string forms of both date values, and the
                    // result replaces the displayed rows.
                    savedata = cont.getListsearch(modelGe.getObject().getString(), modelLe.getObject().getString());
                    // New rows get fresh checkbox models, so earlier checks do not carry over into
                    // the new search result.
                    for (int i = 0; savedata.size() > i; i++) {
                        savedata.get(i)
                            .setModel(new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMRESTORE_CHUPDATE_STRING")));
                    }
                    // The old list view must be removed first, because the replacement uses the
                    // same wicket id inside the container.
                    container9.remove("eachProduct");

                    ListView<DamRestorebean> eachProduct = new ListView<DamRestorebean>("eachProduct", savedata) {

                        private static final long serialVersionUID = 1L;

                        @Override
                        protected void populateItem(final ListItem<DamRestorebean> item) {
                            DamRestorebean p = item.getModelObject();

                            if ((item.getIndex() % 2) == 0) {

                                item.add(new AttributeModifier("class", true, new Model<String>("column_odd")));
                            } else {

                                item.add(new AttributeModifier("class", true, new Model<String>("column_even")));

                            }

                            item.add(new CmpFeedbackCheckBox("selected", p.getModel()));
                            item.add(new Label("name", p.getSaveName()));
                            item.add(new Label("count", p.getItemCount()));
                            item.add(new Label("date", p.getSaveDate()));
                            item.add(new Label("catcode", getpParent(p.getParentcatCode().replaceAll("/", ""))));
                        }
                    };

                    container9.add(eachProduct);

                    // Re-renders the container with the new rows and the form with any feedback.
                    argTarget.addComponent(container9);
                    argTarget.addComponent(DamRestoreFunctionForm.this);

                }
            });
            // Confirm-and-execute button that validates the chosen destination and row and then
            // starts the restore in the background.
            add(new CmpAjaxConfirmExecSubmitButton("submitButton", this) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
                    // 移動先がない場合
                    final String catCode = catCodeModel.getObject().toString();
                    // An empty destination code stops the restore with VAL970-E.
                    if ((catCode == null) || (catCode.length() <= 0)) {
                        error(new Message("VAL970-E").getMessage());
                        return;
                    }
                    selectbean = null;
                    // Scans every row. The first checked row becomes selectbean, and a second
                    // checked row stops the restore with DAM212-E. Example: rows 1 and 3 checked
                    // fails when row 3 is reached.
                    for (int i = 0; savedata.size() > i; i++) {
                        IValue value = savedata.get(i).getModel().getObject();

                        if (value.toString().equals("1")) {
                            if (selectbean == null) {
                                selectbean = savedata.get(i);
                            } else if (selectbean != null) {
                                error(new Message("DAM212-E").getMessage());
                                return;

                            }
                        }
                    }

                    // No checked row stops the restore with DAM210-E.
                    if (selectbean == null) {
                        error(new Message("DAM210-E").getMessage());
                        return;
                    }

                    // 復元選択のカテゴリコードを代入します。
                    selectbean.setRestorecatCode(catCode);
                    // The destination code and the DOM flag are stored on the bean, which carries
                    // them into the controller's doTask.
                    selectbean.setDomflag(dom.getObject().toString());

                    // 同一階層判断
                    CategoryTreeMap map = CategoryTreeMap.getInstance();
                    ICategoryNodeBean bean = map.getCategoryNode(catCodeModel.getObject().toString());
                    // A destination code not found in CategoryTreeMap stops the restore with
                    // DAM215-E, naming the category from the picker's name model.
                    if (bean == null) {
                        error(new Message("DAM215-E", new Object[] {comNammModel.getObject().toString()}).getMessage());
                        return;
                    }

                    List<INodeBean> list = bean.getPathNodeList();

                    // The first node on the destination's path must have the same primary key as
                    // the row's parent code. Otherwise the restore stops with DAM211-E, naming
                    // that first node after looking it up with its slashes removed.
                    if (!list.get(0).getPrimaryKey().equals(selectbean.getParentcatCode())) {
                        String tempcatcode = list.get(0).getPrimaryKey().replaceAll("/", "");
                        error(new Message("DAM211-E", new Object[] {map.getCategoryNode(tempcatcode).getComNamm()}).getMessage());
                        return;
                    }
                    // Stored only after every check has passed, so the worker receives a validated
                    // destination node.
                    selectbean.setRestorecatNodeBean(bean);
                    // ロックファイルチェックします。
                    String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/storage/dir");
                    // A file.lock in the storage directory blocks the run with DAM214-E.
                    final File lockFile = new File(new StringBuilder().append(outputDir).append(File.separator).append("file.lock").toString());

                    // An existing lock file stops the restore with DAM214-E before any progress
                    // starts.
                    if (lockFile.exists()) {
                        error(new Message("DAM214-E").getMessage());
                        return;
                    }
                    // deleteOnExit only schedules removal at JVM shutdown, once no other run holds
                    // the lock.
                    lockFile.deleteOnExit();

                    // Any exception thrown while starting the bar or the thread is shown as
                    // DAM020-E. Errors inside the task itself go through onEvnetError instead.
                    try {
                        // 進捗の開始 ※起動時間がForegroundより長くならないよう、準備開始=>表示を前段で行います。
                        bar.start(argTarget);

                        // 移動を開始します。
                        final DamRestoreFunctionController con = new DamRestoreFunctionController();

                        // The thread is given a new controller and this panel as the progress
                        // listener; doRunTask passes the panel and the selected bean to doTask.
                        ExtProgressThread thread = new ExtProgressThread(con, DamRestoreFunctionListContentPanel.this) {

                            /** {@inheritDoc} */
                            @Override
                            public void doRunTask() {
                                try {
                                    ((DamRestoreFunctionController)getFacilityProgressBarController()).doTask(DamRestoreFunctionListContentPanel.this, selectbean);
                                } catch (DocumalException e) {

                                    // A DocumalException from the task sets the error flag and the
                                    // exception message, with progress at PROGRESS_MIN, for the
                                    // bar to pick up.
                                    DamRestoreFunctionListContentPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
                                }
                            }
                        };

                        // The thread starts after bar.start, so the bar is already visible when
                        // the first progress events arrive.
                        thread.start();

                    } catch (Exception e) {
                        error(new Message("DAM020-E").getMessage());
                        return;
                    }

                }
            });

        }

        /**
         * 最上位ノードの取得処理
         *
         * @param code
         *            コード
         * @return 最上位ノードの文字列表現（ノードがない場合はnull）
         */
        private String getpParent(final String code) {

            // Returns the text of the first node on the path of the given category code. It
            // returns null when the code is not in the tree or the path is empty, and the label
            // then shows nothing.
            CategoryTreeMap map = CategoryTreeMap.getInstance();
            ICategoryNodeBean bean = map.getCategoryNode(code);
            if (bean == null) {
                return null;
            }

            List<INodeBean> list = bean.getPathNodeList();
            if (list.size() > 0) {
                return list.get(0).toString();
            } else {
                return null;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void onEvnet(final int argProgress, final String argMessage) {
        // Normal progress update: it stores the percentage and message and clears the error flag,
        // so a later normal event overrides an earlier error.
        this.progress = argProgress;
        this.progressMessgae = argMessage;
        this.isProgressError = false;
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void onEvnetError(final int argProgress, final String argMessage) {
        // Error update: it stores the percentage and message and sets the error flag, which the
        // bar's model reports on its next poll.
        this.progress = argProgress;
        this.progressMessgae = argMessage;
        this.isProgressError = true;
    }

    /**
     * 進捗メッセージを取得します。<br>
     * 
     * @return メッセージ文字列
     */
    public String getProgressMessage() {
        // Reads the volatile field without locking, so the caller sees the latest message but not
        // necessarily the progress value that matches it.
        return this.progressMessgae;
    }

}
