/*
 * Copy screen that checks authority on the source category of each selected document, lists the
 * sources as category-path/name lines, lets the user pick a destination category and whether to
 * copy as a link, then runs the copy and moves to a result page. Data flows from the page's
 * OperationDocumentInOut input list into CopyForm; the destination and link choice sit in local
 * models captured by the submit button. On submit, entries are reduced to one per document code,
 * passed to OperationDocumentControllerHelper.copy, and the returned result bean opens
 * OpeDocumentResultWebPage with a reference back to this page.
 */
package com.belnonex.pd.v4.view.internal.ope.copy;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.controller.operation.OperationDocumentBean;
import com.belnonex.pd.v4.controller.operation.OperationDocumentControllerHelper;
import com.belnonex.pd.v4.controller.operation.OperationProcessResultBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut.Input;
import com.belnonex.pd.v4.view.internal.ope.result.OpeDocumentResultWebPage;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントコピーを表すパネルクラスです。
 */
public final class OpeDocumentCopyContentPanel extends AbstractInternalContentPanel<OperationDocumentInOut> {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(OpeDocumentCopyContentPanel.class);

    private static final String FORM_ID = "copyForm";

    public OpeDocumentCopyContentPanel(String id, IModel<OperationDocumentInOut> argInOut) {
        super(id, argInOut);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public void initPanel() {

        // The authority check runs before the form is added; on failure it shows the error and
        // requests a return to the previous page.
        checkFromDocumentInfo();

        // The form shares this panel's model, so it reads the same input list that was just
        // checked.
        add(new CopyForm(FORM_ID, getModel()));

        add(new CmpAjaxReturnLinkButton("returnButton") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(AjaxRequestTarget target) {
                returnPrevPage();
            }
        });

    }

    @Override
    public String getFunctionCode() {
        return "ROPEF010";
    }

    /*
     * コピー対象情報チェック
     */
    private void checkFromDocumentInfo() {
        // Every entry's category is checked for authority.
        List<Input> list = getModelObject().getInput();

        // One controller instance serves all entries; the first entry without authority "40"
        // throws, so later entries are not checked, e.g. with three entries where the second
        // fails, the third is never looked at.
        try {
            CategoryFacilityController catController = new CategoryFacilityController();
            for (Input input : list) {
                String fromCatCode = input.getCatCodp();

                if (!catController.haveAuthority(fromCatCode, "40")) {
                    throw new DocumalException(new Message("SYS510-E").getMessage());
                }
            }
        } catch (DocumalException e) {
            // The error is reported against this panel before navigating back, so the message is
            // tied to this screen's feedback.
            DocumalErrorHandler.error(e, this);
        
            returnPrevPage();
        }
    }

    /*
     * コピーフォーム
     */
    final class CopyForm extends CmpForm<OperationDocumentInOut> {

        private static final long serialVersionUID = 1L;

        public CopyForm(String id, IModel<OperationDocumentInOut> argInOut) {
            super(id, argInOut);

            init();
        }

        /*
         * フォームのコンポーネントを生成
         */
        private void init() {
            // The list is read once here and captured as final by the submit button, so submit
            // works on this same list object.
            OperationDocumentInOut inOut = getModelObject();
            final List<Input> list = inOut.getInput();

            // One helper is created at form construction and reused by every submit.
            final OperationDocumentControllerHelper helper = new OperationDocumentControllerHelper();

            // The source text is computed once when the form is built and is not refreshed on
            // later requests.
            add(new ExtMultiLineLabel("from", editFromDocumentString(list)));

            // This model holds the destination category; the hidden field writes the selected code
            // into it and onSubmit reads it back through toString.
            final IModel<IValue> catCodeModel = new Model<IValue>(
                    ValLocalValueCreator.createValueString("LOCAL_DOCUMENTOPE_CAT_CODE_STRING"));
            IModel<IValue> comNammModel = new Model<IValue>(
                    ValLocalValueCreator.createValueString("LOCAL_DOCUMENTOPE_COM_NAMM_STRING"));
            add(new ParAbstractCategorySingleSelectHiddenField("to", comNammModel, catCodeModel) {

                private static final long serialVersionUID = 1L;

                @Override
                protected SelectCategoryInOut createSelectCategoryInOut() {
                    // The category selection dialog is opened with "30" as its argument.
                    return SelectCategoryInOut.create("30");
                }

                @Override
                protected boolean checkSelectOutput(AjaxRequestTarget target,
                        SelectCategoryInOut.Output output) {
                    // Returning true accepts any selected category without further checks.
                    return true;
                }
            });

            // Starts false, so a plain copy is made unless the user ticks the box.
            final Model<Boolean> copyAsLinkModel = new Model<Boolean>(false);

            ExtCheckBox checkBox = new ExtCheckBox("copyAsLink", copyAsLinkModel);
            // A rendered markup id is needed so the label below can point its for attribute at
            // this checkbox.
            checkBox.setOutputMarkupId(true);
            add(checkBox);

            String strLabel = UtilStringResource.createString("copyAsLink.item",
                    OpeDocumentCopyContentPanel.this).getString();

            ExtLabel label = new ExtLabel("copyAsLinkLabel", strLabel);
            // Setting for to the checkbox's markup id ties the label to it, so clicking the label
            // toggles the box; this depends on setOutputMarkupId above.
            label.add(new AttributeModifier("for", true, new Model<String>(checkBox.getMarkupId())));

            add(label);

            add(new CmpAjaxButton("executeButton", this) {

                private static final long serialVersionUID = 1L;

                @Override
                protected void onSubmit(AjaxRequestTarget target) throws DocumalException {
                    // The Boolean is unboxed; the model starts false, so it holds a value from the
                    // first submit.
                    boolean link = copyAsLinkModel.getObject();

                    List<OperationDocumentBean> copyDocumentList = getCopyDocumentList(list,
                            catCodeModel.getObject().toString(), link);

                    OperationProcessResultBean resultBean = helper.copy(copyDocumentList);
                    // getCurPageRef gives the result page a way back to this page.
                    setResponsePage(new OpeDocumentResultWebPage(new Model<OperationProcessResultBean>(
                            resultBean), getCurPageRef()));
                }
            });
        }

        /*
         * コピー元ドキュメントの表示文字列を作成
         */
        private String editFromDocumentString(List<Input> list) {
            // A separator is added only before non-first entries, so there is no trailing break
            // and an empty list yields an empty string; e.g. two entries give "pathA/name1", a
            // line break, then "pathB/name2".
            StringBuffer sb = new StringBuffer();
            // The platform line separator is used as the break that the multi-line label renders.
            String lineSeparator = System.getProperty("line.separator");
            CategoryTreeMap treeMap = CategoryTreeMap.getInstance();

            for (int i = 0; i < list.size(); i++) {
                if (sb.length() > 0) {
                    sb.append(lineSeparator);
                }

                Input input = list.get(i);
                String catCodp = input.getCatCodp();
                String comNamm = input.getComNamm();

                // The category code from the input is turned into its display path through the
                // shared CategoryTreeMap instance.
                String catPath = treeMap.getCategoryNode(catCodp).getPath();

                sb.append(catPath + "/" + comNamm);
            }

            return sb.toString();
        }

        /*
         * コピー対象の情報を作成(同一ドキュメントコードは一件のみ)
         */
        final List<OperationDocumentBean> getCopyDocumentList(List<Input> list, String toCatCode,
                boolean isLink) {

            // Only the first entry per document code becomes a bean; e.g. inputs D1 in catA, D2 in
            // catB and D1 in catC yield two beans, D1 from catA and D2 from catB.
            List<OperationDocumentBean> beanList = new ArrayList<OperationDocumentBean>();

            HashMap<String, String> map = new HashMap<String, String>();

            for (int i = 0; i < list.size(); i++) {
                Input input = list.get(i);

                if (!map.containsKey(input.getDocCode())) {
                    OperationDocumentBean bean = new OperationDocumentBean();

                    bean.setDocCode(input.getDocCode());
                    bean.setComNamm(input.getComNamm());
                    bean.setLinClas(input.getLinClas());
                    bean.setFromCatCode(input.getCatCodp());
                    // Every bean gets the same destination category and link flag.
                    bean.setToCatCode(toCatCode);
                    bean.setCopyAsLink(isLink);

                    beanList.add(bean);
                    map.put(input.getDocCode(), input.getCatCodp());
                }
            }

            return beanList;
        }
    }
}
