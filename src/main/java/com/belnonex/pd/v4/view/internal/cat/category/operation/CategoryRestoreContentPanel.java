/*
 * Builds the main content of the category restore screen from the list of
 * CategoryOperationInOut.Input entries in the panel model. initPanel checks authority code "10" on
 * every target category, then adds a form with the target paths, a destination picker, a return
 * button and an execute button. The first entry's delCodp becomes the fixed destination when that
 * node exists and suits the restore kind. Executing turns each entry into a CategoryOperationBean
 * aimed at the destination and passes the list to CategoryOperationControllerHelper.restore, then
 * redirects to the previous screen. A DocumalException goes to DocumalErrorHandler instead.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.CategoryOperationBean;
import com.belnonex.pd.v4.controller.category.CategoryOperationControllerHelper;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAccentExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ復活画面のメインコンテンツパネル。
 * 
 * <pre>
 * +----------+
 * |          |
 * +----------+
 * | contents |
 * +----------+
 * |          |
 * +----------+
 * </pre>
 */
public final class CategoryRestoreContentPanel
        extends AbstractInternalContentPanel<CategoryOperationInOut> {
    /** シリアルID。 */
    private static final long serialVersionUID = 1L;

    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryRestoreContentPanel.class);

    /** 復活画面フォームのコンポーネントID。 */
    private static final String FORM_ID = "restoreForm";

    /**
     * <p>
     * コンストラクタ。
     * </p>
     * 
     * @param id
     *            このコンポーネントのコンポーネントid
     * @param argInOut
     *            遷移先に引き継ぐ情報をもつIN/OUT情報
     */
    public CategoryRestoreContentPanel(final String id,
            final IModel<CategoryOperationInOut> argInOut) {
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * <p>
     * 初期化処理を行う。
     * </p>
     */
    @Override
    public void initPanel() {
        // 権限チェック
        checkAuthority();

        // 復活画面フォーム
        add(new RestoreForm(FORM_ID, getModel()));
    }

    /**
     * <p>
     * 権限チェック処理。
     * </p>
     * <p>
     * 対象カテゴリすべてに対し、権限をチェックする。 権限がない場合は、本画面を経由してきた前画面にエラーメッセージ付きで遷移する。
     * </p>
     */
    private void checkAuthority() {
        // Each entry's catCode is checked with haveAuthority using code "10", the same code the
        // destination picker later passes to SelectCategoryInOut.create.
        CategoryOperationInOut inOut = getModelObject();
        List<CategoryOperationInOut.Input> list = inOut.getInput();
        CategoryTreeMap categoryTree = CategoryTreeMap.getInstance();
        for (int i = 0; i < list.size(); i++) {
            // カテゴリ権限
            String catCode = list.get(i).getCatCode();
            boolean authority = categoryTree.haveAuthority(catCode, "10");
            // Each category that fails adds its own SYS510-E error and calls returnPrevPage, and
            // the loop then continues with the remaining entries.
            if (!authority) {
                error(new Message("SYS510-E"));
                returnPrevPage();
            }
        }
    }

    /**
     * <p>
     * ファンクションコードを返す。
     * </p>
     * 
     * @return ファンクションコード
     */
    @Override
    public String getFunctionCode() {
        // The function code is fixed for the restore screen and does not depend on the model
        // contents.
        return "RCATF110";
    }

    /**
     * 復活画面フォームクラス。
     */
    private final class RestoreForm extends CmpForm<CategoryOperationInOut> {
        /** シリアルID。 */
        private static final long serialVersionUID = 1L;

        /**
         * <p>
         * コンストラクタ。
         * </p>
         * 
         * @param id
         *            コンポーネントid
         * @param argInOut
         *            遷移先に引き継ぐ情報をもつIN/OUT情報
         */
        public RestoreForm(final String id, final IModel<CategoryOperationInOut> argInOut) {
            super(id, argInOut);
            // init reads getModelObject(), so it can only run after super(id, argInOut) has
            // attached the model.
            init();
        }

        /**
         * <p>
         * フォームの初期化処理を行う。
         * </p>
         */
        private void init() {
            final CategoryOperationInOut inOut = getModelObject();
            final List<CategoryOperationInOut.Input> list = inOut.getInput();

            // Only the first entry supplies delCodp and the restore flag, and later entries are
            // not consulted for either. With an empty list, both keep these initial values.
            String delCodp="";
            boolean isAbo=false;
            if (list.size() > 0) {
                delCodp = list.get(0).getDelCodp();
                isAbo = list.get(0).isRestoreFromAbolition();
            }
            // The values are copied into final locals because the anonymous picker and button
            // classes below capture them, and the originals are reassigned.
            final String delCode = delCodp;
            final boolean isRestoreFromAbolition = isAbo;
            final CategoryOperationControllerHelper controllerHelper = new CategoryOperationControllerHelper();
            final CategoryTreeMap treeMap = CategoryTreeMap.getInstance();

            // 対象カテゴリ一覧
            final String lineSeparator = System.getProperty("line.separator");
            // One path is appended per target category, joined by the platform line separator. For
            // two targets the label reads path1, separator, path2, with no trailing separator.
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                CategoryOperationInOut.Input input = list.get(i);
                // 表示
                if (sb.length() > 0) {
                    sb.append(lineSeparator);
                }
                // The label shows each category's full path from the tree map, not the comNamm
                // stored in the entry.
                sb.append(treeMap.getCategoryNode(input.getCatCode()).getPath());
            }
            add(new ExtLabel("from", sb.toString()));

            // カテゴリ選択
            final IValue catCodeValue = ValLocalValueCreator
                    .createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING");
            // Both values reach the picker wrapped in plain Models. catCodeValue is the same
            // object the execute button later reads with toString() as the destination code.
            final IValue comNammValue = ValLocalValueCreator
                    .createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING");
            
            // A default destination is used only when delCode names an existing node of the
            // matching kind: an abolition or abolition-top node when restoring from the abolition
            // list, otherwise a normal node. For example, restoring from the abolition list with
            // delCode pointing at a normal node leaves isDefaultSet false and both values unset.
            boolean isDefaultSet = false;
            ICategoryNodeBean nodeBean = CategoryTreeMap.getInstance().getCategoryNode(delCode);
            if (nodeBean != null) {
                if (isRestoreFromAbolition) {
                    isDefaultSet = (nodeBean.isAbolitionTopCategoryNode() || nodeBean.isAbolitionCategoryNode());
                } else {
                    isDefaultSet = nodeBean.isNormalCategoryNode();
                }
                if (isDefaultSet) {
                    catCodeValue.setString(delCode);
                    comNammValue.setString(nodeBean.getPath());
                }
            }
            // The picker opens category selection with authority code "10" and the
            // restore-from-abolition flag, so the selectable tree follows the same kind used for
            // the default.
            final ParAbstractCategorySingleSelectHiddenField toField = new ParAbstractCategorySingleSelectHiddenField(
                    "to", new Model<IValue>(comNammValue), new Model<IValue>(catCodeValue)) {
                private static final long serialVersionUID = 1L;

                @Override
                protected SelectCategoryInOut createSelectCategoryInOut() {
                    return SelectCategoryInOut.create("10", isRestoreFromAbolition, null);
                }

                // Returning true accepts every selection, so whatever the user picks is kept.
                @Override
                protected boolean checkSelectOutput(final AjaxRequestTarget target,
                        final SelectCategoryInOut.Output output) {
                    // 選択結果によって排除するものはない
                    return true;
                }
            };
            // When a default destination was set, the select button is hidden and that destination
            // cannot be changed here. Otherwise the button is shown so the user can choose one.
            toField.setVisibleButton(!isDefaultSet);
 
            add(toField);

            // 戻る
            add(new CmpAjaxReturnLinkButton("returnButton") {
                /** シリアルID。 */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick(final AjaxRequestTarget target) {
                    // 戻る
                    CategoryRestoreContentPanel.this.returnPrevPage();
                }
            });

            // 実行
            add(new CmpAjaxAccentExecuteSubmitButton("executeButton") {
                /** シリアルID。 */
                private static final long serialVersionUID = 1L;

                // Builds one bean per target entry. Each bean moves its category from the entry's
                // own parent code (catCodp) to the single destination shared by all entries.
                @Override
                protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                    // 処理時のエラーハンドラ
                    try {
                        // 引数作成
                        List<CategoryOperationBean> beanList = new ArrayList<CategoryOperationBean>();
                        for (int i = 0; i < list.size(); i++) {
                            CategoryOperationInOut.Input input = list.get(i);
                            CategoryOperationBean bean = new CategoryOperationBean();
                            bean.setComCode(input.getCatCode());
                            bean.setComNamm(input.getComNamm());
                            bean.setLinClas(input.getLinClas());
                            bean.setFromCatCode(input.getCatCodp());
                            // The destination is read when the button is pressed, so it reflects
                            // the picker value current at submit time, not at form construction.
                            bean.setToCatCode(catCodeValue.toString());
                            beanList.add(bean);
                        }

                        //実行
                        controllerHelper.restore(beanList);

                        // リダイレクトで遷移元に戻る
                        CategoryRestoreContentPanel.this.returnRedirectPrevPage();
                    } catch (DocumalException e) {
                        // When restore throws a DocumalException, the redirect is not reached and
                        // the error is handed to the handler together with this panel.
                        DocumalErrorHandler.error(e, CategoryRestoreContentPanel.this);
                    }
                }
            });
        }
    }
}
