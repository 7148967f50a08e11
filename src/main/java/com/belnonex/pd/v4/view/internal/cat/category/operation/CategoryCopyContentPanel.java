/*
 * Panel that copies one or more categories under a category the user picks. On init it checks
 * authority on each source category, then adds the form and a return button. The form lists the
 * source paths, offers a single-select field for the target and two checkboxes. On submit it turns
 * each input row into a CategoryOperationBean carrying the same target and flags, then hands the
 * whole list to the controller helper's copy in one call and goes back to the previous page.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.CategoryOperationBean;
import com.belnonex.pd.v4.controller.category.CategoryOperationControllerHelper;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAccentExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.markup.html.form.ExtCheckBox;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリのコピーパネル
 */
public final class CategoryCopyContentPanel extends AbstractInternalContentPanel<CategoryOperationInOut> {


  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER = LoggerFactory.getLogger(CategoryCopyContentPanel.class);

  /**
   * フォームID。
   */
  private static final String FORM_ID = "copyForm";


  /**
   * コンストラクタ
   * @param id wicket:id
   * @param argInOut 入出力データ
   */
  public CategoryCopyContentPanel(final String id, final IModel<CategoryOperationInOut> argInOut) {
    super(id, argInOut);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }


  @Override
  public void initPanel() {
    // This runs before the form is added. A failed check records an error and asks to return, but
    // the form is still built below.
    checkAuthority();

    add(new CopyForm(FORM_ID, getModel()));

    add(new CmpAjaxReturnLinkButton("returnButton") {

      private static final long serialVersionUID = 1L;

      @Override
      protected void onClick(final AjaxRequestTarget target) {
        returnPrevPage();
      }
    });
  }

  /**
   * Checks each source category in the model against the code "10" in the shared tree map. Every
   * category that fails adds one SYS510-E message and one call to returnPrevPage, and the loop
   * goes on, so two failing categories give two messages. An empty list passes with no message.
   */
  private void checkAuthority() {
    CategoryOperationInOut inOut = getModelObject();
    List<CategoryOperationInOut.Input> list = inOut.getInput();
    CategoryTreeMap categoryTree = CategoryTreeMap.getInstance();
    //権限のチェック
    for (int i = 0; i < list.size(); i++) {
      String catCode = list.get(i).getCatCode();
      boolean authority = categoryTree.haveAuthority(catCode, "10");
      if (!authority) {
        error(new Message("SYS510-E"));
        returnPrevPage();
      }
    }
  }

  @Override
  public String getFunctionCode() {
    return "RCATF110";
  }

  /**
   * フォームです。
   */
  private final class CopyForm extends CmpForm<CategoryOperationInOut> {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param id wicket:id
     * @param argInOut 入出力データ
     */
    public CopyForm(final String id, final IModel<CategoryOperationInOut> argInOut) {
      super(id, argInOut);

      init();
    }

    /**
     * The final locals here are captured by the submit button below. So the input list, helper and
     * target models built once here are the ones used on every submit.
     */
    private void init() {

      CategoryOperationInOut inOut = getModelObject();
      final List<CategoryOperationInOut.Input> list = inOut.getInput();
      final CategoryOperationControllerHelper controllerHelper = new CategoryOperationControllerHelper();
      CategoryTreeMap treeMap = CategoryTreeMap.getInstance();

      //コピー元のラベル
      String lineSeparator = System.getProperty("line.separator");
      // Joins the tree path of each source category one per line, placing the platform line
      // separator only between entries. For two categories the label shows pathA, separator,
      // pathB, with no trailing separator. Each code must be found in the tree map, because its
      // node is used directly.
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < list.size(); i++) {
        CategoryOperationInOut.Input input = list.get(i);

        if (sb.length() > 0) {
          sb.append(lineSeparator);
        }

        sb.append(treeMap.getCategoryNode(input.getCatCode()).getPath());
      }
      add(new ExtMultiLineLabel("from", sb.toString()));

      //コピー先領域の生成
      final IModel<IValue> catCodeModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING"));
      final IModel<IValue> comNammModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING"));
      add(new ParAbstractCategorySingleSelectHiddenField("to", comNammModel, catCodeModel) {

        private static final long serialVersionUID = 1L;

        @Override
        protected SelectCategoryInOut createSelectCategoryInOut() {
          // The selection dialog is opened with the code "10", the same code the authority check
          // uses.
          return SelectCategoryInOut.create("10");
        }

        //選択結果は常に受け入れる
        @Override
        protected boolean checkSelectOutput(final AjaxRequestTarget target, final SelectCategoryInOut.Output output) {
          return true;
        }

      });

      //別名作成
      final Model<Boolean> copyAsLinkModel = new Model<Boolean>(Boolean.valueOf(false));
      final ExtCheckBox copyAsLinkCheckBox = new ExtCheckBox("copyAsLink", copyAsLinkModel);
      // Markup id output is turned on so that the label's for attribute can name this checkbox.
      // The second checkbox below follows the same pattern.
      copyAsLinkCheckBox.setOutputMarkupId(true);
      add(copyAsLinkCheckBox);

      String strcopyAsLinkCheckBoxLabel = UtilStringResource.createString("copyAsLink.item", CategoryCopyContentPanel.this).getString();
      ExtLabel copyAsLinkCheckBoxLabel = new ExtLabel("copyAsLinkLabel", strcopyAsLinkCheckBoxLabel);
      // Points the label's for attribute at the checkbox's rendered id, adding the attribute if
      // the markup lacks it, so clicking the label toggles the box.
      copyAsLinkCheckBoxLabel.add(new AttributeModifier("for", true, new Model<String>(copyAsLinkCheckBox.getMarkupId())));

      add(copyAsLinkCheckBoxLabel);

      //カテゴリのみコピー
      final Model<Boolean> copyOnlyCategoryModel = new Model<Boolean>(Boolean.valueOf(false));
      final ExtCheckBox copyOnlyCategoryCheckBox = new ExtCheckBox("copyOnlyCategory", copyOnlyCategoryModel);
      copyOnlyCategoryCheckBox.setOutputMarkupId(true);
      add(copyOnlyCategoryCheckBox);

      String strcopyOnlyCategoryCheckBoxLabel = UtilStringResource.createString("copyOnlyCategory.item", CategoryCopyContentPanel.this).getString();
      ExtLabel copyOnlyCategoryCheckBoxLabel = new ExtLabel("copyOnlyCategoryLabel", strcopyOnlyCategoryCheckBoxLabel);
      copyOnlyCategoryCheckBoxLabel.add(new AttributeModifier("for", true, new Model<String>(copyOnlyCategoryCheckBox.getMarkupId())));
      add(copyOnlyCategoryCheckBoxLabel);

      add(new CmpAjaxAccentExecuteSubmitButton("executeButton") {

        private static final long serialVersionUID = 1L;

        @Override
        protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
          try {
            List<CategoryOperationBean> beanList = new ArrayList<CategoryOperationBean>();
            for (int i = 0; i < list.size(); i++) {
              CategoryOperationInOut.Input input = list.get(i);

              CategoryOperationBean bean = new CategoryOperationBean();
              bean.setComCode(input.getCatCode());
              bean.setComNamm(input.getComNamm());
              bean.setLinClas(input.getLinClas());
              bean.setFromCatCode(input.getCatCodp());
              // The target is read at submit time, so it reflects the latest pick in the hidden
              // field.
              bean.setToCatCode(catCodeModel.getObject().toString());
              bean.setCopyAsLink(copyAsLinkModel.getObject());
              bean.setCopyOnlyCategory(copyOnlyCategoryModel.getObject());
              beanList.add(bean);
            }
            controllerHelper.copy(beanList);
            returnRedirectPrevPage();
          } catch (DocumalException e) {
            DocumalErrorHandler.error(e, CategoryCopyContentPanel.this);
          }
        }
      });

    }

  }

}
