/*
 * Flow selection button that opens a FlowSelectModalWindow from an Ajax submit link. Construction
 * stores the mode, builds the dialog model from the view bean, and places the link inside an inner
 * Span panel returned as the function target. Submitting either defers to onRejection in reject
 * mode or shows the dialog, and closing the dialog calls onRegistered or onCancel. The three hooks
 * have empty bodies, so a subclass supplies the behavior.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.controller.flow.basic.IFlowViewBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.sel.selflow.EnumFlowSelectSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectInOut;
import com.belnonex.pd.v4.view.internal.sel.selflow.FlowSelectModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmpAjaxFlowSelectSubmitButton extends CmpAbstractFunction {
  /**
   * SerialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * ログ
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(CmpAjaxFlowSelectSubmitButton.class);

  /*
   * モード
   */
  private EnumFlowSelectSelectionMode mode = null;

  /*
   * モーダリウィンド
   */
  private FlowSelectModalWindow modalWindow = null;

  /*
   * SPAN
   */
  private ExtPanel<Void> span = null;

  /**
   * contructor
   * @param id
   */
  @SuppressWarnings("unchecked")
  public CmpAjaxFlowSelectSubmitButton(final String id, final IModel<IFlowViewBean> model, final EnumFlowSelectSelectionMode argMode) {
    // The view bean is fetched once through model.getObject() to create the dialog's
    // FlowSelectInOut; the raw Model accounts for the unchecked suppression.
    super(id);

    // モード
    this.mode = argMode;

    // モーダルウィンド
    this.modalWindow = new FlowSelectModalWindow("flowSelectModalWindow", new Model(FlowSelectInOut.create(model.getObject(), this.mode))) {
      private static final long serialVersionUID = 1L;

      @Override
      public void closedModalWindow(final AjaxRequestTarget target) {
        final FlowSelectInOut inOut = super.getModelObject();
        // Only return code 0 delivers the output to onRegistered; every other code ends in
        // onCancel.
        if (inOut.isReturnCode(0)) {
          CmpAjaxFlowSelectSubmitButton.this.onRegistered(inOut.getOutput(), target);
        }
        else {
          CmpAjaxFlowSelectSubmitButton.this.onCancel(target);
        }
      }
    };
    super.add(this.modalWindow);

    // Created after mode is set, because the span's init reads the caption, and getButtonName
    // depends on mode.
    this.span = new Span("span");
    super.add(this.span);
  }

  /**
   * ダイアログ(登録) Callbackメソッド
   */
  protected void onRegistered(final FlowSelectInOut.Output output, final AjaxRequestTarget target) {
  }

  /**
   * ダイアログ(取消) Callbackメソッド
   */
  protected void onCancel(final AjaxRequestTarget target) {
  }

  /**
   * @return span
   */
  @Override
  public final Component getFunctionTarget() {
    return this.span;
  }

  /**
   * SPAN
   */
  private class Span extends ExtPanel<Void> {
    private static final long serialVersionUID = 1L;

    /** コンポーネントID(ボタン) */
    private static final String COMPONENT_BUTTON_ID = "selflowButton";

    /**
     * コンストラクタ
     */
    Span(final String id) {
      super(id);
      this.init();
    }

    /**
     * 初期化
     */
    private void init() {
      // フロー選択ボタン
      super.add(new ExtAbstractAjaxSubmitLink(COMPONENT_BUTTON_ID) {
        private static final long serialVersionUID = 1L;

        @Override
        protected void onSubmit(final AjaxRequestTarget target, final Form<?> argForm) {
          // Both the submit and the error path add the form and all page components, so the whole
          // screen is redrawn by the Ajax request.
          target.addComponent(argForm);
          ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
          // In reject mode the dialog is passed to onRejection instead of being shown, leaving the
          // choice to the subclass.
          if (mode.isReject()) {
            onRejection(modalWindow, target);
          }
          else {
            modalWindow.show(target);
          }
        }

        @Override
        protected void onError(final AjaxRequestTarget target, final Form<?> argForm) {
          target.addComponent(argForm);
          ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
        }
      });

      this.setButtonName();
    }

    /**
     * ボタン名を設定する。
     */
    private void setButtonName() {
      try {
        // The link is fetched by COMPONENT_BUTTON_ID, so init has to add it before this method
        // runs.
        final ExtAbstractAjaxSubmitLink button = (ExtAbstractAjaxSubmitLink) super.get(COMPONENT_BUTTON_ID);
        button.add(new ExtLabel("name", CmpAjaxFlowSelectSubmitButton.this.getButtonName()));

      }
      catch (final MissingResourceException e) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug(e.getMessage(), e);
        }
      }
    }

  }

  protected void onRejection(final FlowSelectModalWindow modalWindow, final AjaxRequestTarget target) {
  }

  /**
   * Delete modes map to button.flowroutedelete.label, reject to button.reject.label, and all
   * others to button.omitsetting.label; if the resource is missing the debug log records it and an
   * empty string is returned.
   */
  public final String getButtonName() {
    String buttonName = "";
    String id = "";
    if (this.mode.isDeleteFlm() || this.mode.isDeleteFlo()) {
      id = "flowroutedelete";
    }
    else if (this.mode.isReject()) {
      id = "reject";
    }
    else {
      id = "omitsetting";
    }

    try {
      buttonName = UtilStringResource.createString("button." + id + ".label", this).getString();
    }
    catch (final MissingResourceException e) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(e.getMessage(), e);
      }
    }
    return buttonName;
  }

}
