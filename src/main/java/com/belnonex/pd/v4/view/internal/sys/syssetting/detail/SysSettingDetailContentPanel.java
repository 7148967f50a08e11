/*
 * Detail and edit panel for one system setting, identified by the key held in the model's Input.
 * The inner form asks SysSettingDetailControllerHelper to build a bean for that key and binds the
 * bean's values to labels and one editable text field. The register button passes that same bean
 * back to the helper's update and goes back to the previous page only when update returns true. If
 * loading fails, the error is reported and no child components are added.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.syssetting.SysSettingDetailBean;
import com.belnonex.pd.v4.controller.syssetting.SysSettingDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyProperty;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム設定 詳細のコンテンツパネルクラスです.
 * 
 *
 */
public final class SysSettingDetailContentPanel
        extends AbstractInternalContentPanel<SysSettingDetailInOut> {
	
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

    /**
     * Used only for trace output from the constructor and from a submit that ends with a warning.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingDetailContentPanel.class);

    /** フォームのWicketID */
	private static final String FORM_ID = "sysSettingForm";

	/**
	 * コンストラクタ.
	 *
	 * @param id WicketID
	 * @param model モデル
	 */
	public SysSettingDetailContentPanel(String id, IModel<SysSettingDetailInOut> model) {
        // Only stores the model; the form is added later, in initPanel.
        super(id, model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
	}

	@Override
	public void initPanel() {
		// The form gets the panel's own model, so panel and form read the same
		// SysSettingDetailInOut.
		add(new SysSettingForm(FORM_ID, getModel()));
	}

	@Override
	public String getFunctionCode() {
		// Fixed function code for this detail screen; the list panel returns a different one.
		return "RSYSF020";
	}

	//****************************************************************************************************
	// 内部クラス
	//****************************************************************************************************

	/**
	 * システム設定 詳細フォームクラスです.
	 *
	 */
	private final class SysSettingForm extends CmpForm<SysSettingDetailInOut> {
		/** Serial Version UID */
		private static final long serialVersionUID = 1L;
		/** コントローラーヘルパー */
		private	SysSettingDetailControllerHelper controllerHelper = new SysSettingDetailControllerHelper();
		/**
		 * コンストラクタ.
		 *
		 * @param id wicketId
		 * @param model 任意のモデル
		 */
		public SysSettingForm(String id, IModel<SysSettingDetailInOut> model) {
			// The bean is loaded in the constructor, so a failure shows up as soon as the panel is
			// built.
			super(id, model);

			try {
    			// The model must hold an InOut whose Input has a key, or the call chain throws.
    			// The key is wrapped in a KeyProperty, and the helper returns the bean whose
    			// values the form shows.
    			SysSettingDetailBean bean = controllerHelper.create(new KeyProperty(model.getObject().getInput().getSysSkey()));
    			// Runs only when create succeeds; on a DocumalException control jumps to the
    			// catch, so the form keeps no components.
    			init(bean);

			} catch (DocumalException e) {
				// The panel, not the form, is passed as the error target, then control returns to
				// the previous page.
				DocumalErrorHandler.error(e, SysSettingDetailContentPanel.this);
				// インスタンス情報の取得に失敗した場合
				returnPrevPage();
			}
		}

		/**
		 * データの初期化を行います.
		 */
		private void init(final SysSettingDetailBean bean) {
			// Each value gets a pair of components: a display component with the value's own id,
			// and an item label with the same id prefixed by lb.
			add(new CmpLabel("sysClas", new Model<IValue>(bean.getSysClas())));
			add(new CmpItemLabel("lbSysClas", new Model<IValue>(bean.getSysClas())));
			add(new CmpLabel("sysSkey", new Model<IValue>(bean.getSysSkey())));
			add(new CmpItemLabel("lbSysSkey", new Model<IValue>(bean.getSysSkey())));
			//システム値
            CmpFeedbackTextField cmp = new CmpFeedbackTextField("sysSval", new Model<IValue>(bean.getSysSval()));
            // This is the only input field in the form; the default value and the comment are
            // read-only.
            add(cmp);
            // This item label also receives the text field, which ties the label to the editable
            // input.
            add(new CmpItemLabel("lbSysSval", new Model<IValue>(bean.getSysSval()), cmp));
			//システム初期値
			add(new CmpLabel("sysDval", new Model<IValue>(bean.getSysDval())));
			add(new CmpItemLabel("lbSysDval", new Model<IValue>(bean.getSysDval())));
			//備考
            add(new CmpMultiLineLabel("sysComm", new Model<IValue>(bean.getSysComm())));
            add(new CmpItemLabel("lbSysComm", new Model<IValue>(bean.getSysComm())));




            // Returns to the previous page without calling update, so the helper never sees any
            // edit.
            add(new CmpAjaxCancelLinkButton("returnButton") {
                /** Serial Version UID */
                private static final long serialVersionUID = 1L;

                @Override
                protected void onClick(AjaxRequestTarget target) {
                    // Plain return, unlike the redirecting return used after a successful save.
                    returnPrevPage();
                }
            });

			// 登録ボタン
			CmpAjaxRegistrationSubmitButton registButton = new CmpAjaxRegistrationSubmitButton("submitButton", this)
			{

				/**
				 * Serial Version UID
				 */
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form)
				{
					try {
    					// The bean captured from init, the same instance whose values back the
    					// components, is handed to update.
    					boolean ok = controllerHelper.update(bean);
    					// 総合結果の設定.
    					if (ok) {
    						// Runs only when update reports overall success; otherwise the user
    						// stays on the form.
    						returnRedirectPrevPage();
    					}
    					else if (LOGGER.isTraceEnabled()) {
    						// A false result is treated as a warning end: nothing is shown by this
    						// code beyond the trace.
    						LOGGER.trace("登録時警告終了.");
    					}
					} catch (DocumalException e) {
                        // On failure the panel reports the error and stays open, so the user can
                        // correct the value and submit again.
                        DocumalErrorHandler.error(e, SysSettingDetailContentPanel.this);
					}
				}
			};
            add(registButton);
            // The cast assumes getFunctionTarget is a form-submitting component. Pressing Enter in
            // the form then triggers registration.
            setDefaultButton((IFormSubmittingComponent) registButton.getFunctionTarget());

		}
	}
}
