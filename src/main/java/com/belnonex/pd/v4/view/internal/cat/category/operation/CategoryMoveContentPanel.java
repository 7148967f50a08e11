/*
 * Panel that moves one or more categories under a category the user picks, laid out like the copy
 * panel but with no option checkboxes. Init checks authority on each source category, then adds
 * the form and a return button. The form shows the source paths and a single-select field for the
 * target. Its submit button turns each input row into a CategoryOperationBean with the shared
 * target and passes the list to the controller helper's move in one call before going back.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.category.CategoryOperationBean;
import com.belnonex.pd.v4.controller.category.CategoryOperationControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxAccentExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxReturnLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリの移動パネル
 */
public final class CategoryMoveContentPanel extends AbstractInternalContentPanel<CategoryOperationInOut> {


  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER = LoggerFactory.getLogger(CategoryMoveContentPanel.class);

  /**
   * フォームID。
   */
  private static final String FORM_ID = "moveForm";


  /**
   * コンストラクタ
   * @param id wicket:id
   * @param argInOut 入出力データ
   */
  public CategoryMoveContentPanel(final String id, final IModel<CategoryOperationInOut> argInOut) {
    super(id, argInOut);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }


  @Override
  public void initPanel() {
    // As in the copy panel, a failed check records an error and asks to return, and the form is
    // still added below.
    checkAuthority();

    add(new MoveForm(FORM_ID, getModel()));

    add(new CmpAjaxReturnLinkButton("returnButton") {

      private static final long serialVersionUID = 1L;

      @Override
      protected void onClick(final AjaxRequestTarget target) {
        returnPrevPage();
      }
    });
  }

  /**
   * Each source category without authority for the code "10" adds one SYS510-E message and one
   * call to returnPrevPage, and the loop goes on through the rest. An empty list adds nothing.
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
  private final class MoveForm extends CmpForm<CategoryOperationInOut> {

    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタです。
     * @param id wicket:id
     * @param argInOut 入出力データ
     */
    public MoveForm(final String id, final IModel<CategoryOperationInOut> argInOut) {
      super(id, argInOut);

      init();
    }

    /**
     * The locals are final because the submit button keeps them. The input list read here is the
     * one turned into beans on each submit.
     */
    private void init() {

      CategoryOperationInOut inOut = getModelObject();
      final List<CategoryOperationInOut.Input> list = inOut.getInput();
      final CategoryOperationControllerHelper controllerHelper = new CategoryOperationControllerHelper();
      CategoryTreeMap treeMap = CategoryTreeMap.getInstance();

      //移動元のラベル
      String lineSeparator = System.getProperty("line.separator");
      // Source paths are joined one per line, with the separator only between entries, so a single
      // category shows its path alone.
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < list.size(); i++) {
        CategoryOperationInOut.Input input = list.get(i);

        if (sb.length() > 0) {
          sb.append(lineSeparator);
        }

        sb.append(treeMap.getCategoryNode(input.getCatCode()).getPath());
      }
      add(new ExtMultiLineLabel("from", sb.toString()));

      //移動先領域の生成
      final IModel<IValue> catCodeModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING"));
      final IModel<IValue> comNammModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING"));

      add(new ParAbstractCategorySingleSelectHiddenField("to", comNammModel, catCodeModel) {

        private static final long serialVersionUID = 1L;

        @Override
        protected SelectCategoryInOut createSelectCategoryInOut() {
          // Target choices are requested with the code "10", which matches the authority check.
          return SelectCategoryInOut.create("10");
        }

        //選択結果は常に受け入れる
        @Override
        protected boolean checkSelectOutput(final AjaxRequestTarget target, final SelectCategoryInOut.Output output) {
          return true;
        }

      });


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
              bean.setToCatCode(catCodeModel.getObject().toString());
              beanList.add(bean);
            }

            controllerHelper.move(beanList);
            returnRedirectPrevPage();

          } catch (DocumalException e) {
            DocumalErrorHandler.error(e, CategoryMoveContentPanel.this);
          }
        }
      });
    }

  }

}
