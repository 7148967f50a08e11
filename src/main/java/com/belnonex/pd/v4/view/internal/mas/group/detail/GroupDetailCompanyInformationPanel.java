/*
 * Edits a group's company record in a Wicket tab. Tab.getPanel builds the panel, and initPanel
 * adds a single CompanyForm. The form loads a GroupCompanyBean, binds its values to text fields
 * and an option panel, and saves through the controller helper. In edit mode the form also keeps a
 * baseline copy of the loaded bean. When the tab is submitted, an unchanged bean counts as success
 * and its reason memo is cleared. When the saas setting is off, the URL, user, display-name and ID
 * fields are hidden.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.group.GroupCompanyBean;
import com.belnonex.pd.v4.controller.group.GroupCompanyControllerHelper;
import com.belnonex.pd.v4.model.key.KeyGroup;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitBeforeListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 企業情報詳細画面 <BR>
 */
public class GroupDetailCompanyInformationPanel extends AbstractInternalPanel<GroupDetailInOut>
		implements ExtITabSubmitListener, ExtITabSubmitBeforeListener {
	private static final long serialVersionUID = 1L;

	/**
	 * ExtAbstractTab
	 */
	public static class Tab extends ExtAbstractTab<GroupDetailInOut> {
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ
		 * @param title タイトル
		 * @param argInOut パネルIn/Out
		 */
		public Tab(IModel<String> title, IModel<GroupDetailInOut> argInOut) {
			super(title, argInOut);
		}

		/* (非 Javadoc)
		 * @see org.apache.wicket.extensions.markup.html.tabs.AbstractTab#getPanel(java.lang.String)
		 */
		@Override
		public final GroupDetailCompanyInformationPanel getPanel(String panelId) {
	        // A new panel is built on every call, and it shares the tab's GroupDetailInOut model
	        // rather than copying it.
	        return new GroupDetailCompanyInformationPanel(panelId, getModel());

	    }
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(GroupDetailCompanyInformationPanel.class);

	/** フォームコンポーネントID */
	private static final String FORM_ID = "companyForm";


	/**
	 * コンストラクタ
	 * @param id 配置ID
	 * @param argInOut パネルIn/Out
	 */
	public GroupDetailCompanyInformationPanel(String id, IModel<GroupDetailInOut> argInOut) {
		super(id, argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel#initPanel()
	 */
	@Override
	public final void initPanel() {
		add(
			new CompanyForm(FORM_ID, getModel())
		);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener#getTabSubmitForm()
	 */
	@Override
	public final Form<?> getTabSubmitForm() {
		// Relies on initPanel having added the CompanyForm under FORM_ID; the cast assumes that
		// child is a Form.
		return (Form<?>) get(FORM_ID);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener#onTabSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
	 */
	@Override
	public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {
		// Starts as false, so a form that is not a CompanyForm reports failure.
		boolean isSuccess = false;

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}


		if (form instanceof CompanyForm) {
			// defaultBean is set only in edit mode, so new records always reach regist. An edited
			// record skips saving and counts as success when compare finds it equal to the loaded
			// baseline.
			if (((CompanyForm) form).defaultBean != null && ((CompanyForm) form).bean.compare(((CompanyForm) form).defaultBean)) {
				isSuccess = true;
			} else {
				isSuccess = ((CompanyForm) form).regist();
			}
		}

		return isSuccess;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitBeforeListener#onBeforeSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
	 */
	@Override
	public final void onBeforeSubmit(AjaxRequestTarget target, Form<?> form) {
		// Covers the same unchanged-edit case in which onTabSubmit skips the save, and clears the
		// reason memo for that case.
		if (form instanceof CompanyForm && ((CompanyForm) form).defaultBean != null
		    		&& ((CompanyForm)form).bean.compare(((CompanyForm)form).defaultBean)) {
			((CompanyForm)form).setLogMemo(null);

		}
	}

	/**
	 * ファンクションコードの取得
	 * @return ファンクションコード
	 */
	@Override
	public final String getFunctionCode() {
		return "RMASF140";
	}

	/**
	 * タブ取得
	 * @param title タイトル
	 * @param inOut パネルIn/Out
	 * @return タブ
	 */
	public static final Tab createTab(String title, IModel<GroupDetailInOut> inOut) {
		return new Tab(new Model<String>(title), inOut);
	}

	/**
	 * フォーム
	 */
	private final class CompanyForm extends CmpReasonForm<GroupDetailInOut> {
		private static final long serialVersionUID = 1L;

		/** コントローラヘルパー */
		private final GroupCompanyControllerHelper controllerHelper = new GroupCompanyControllerHelper();

		/** 新規フラグ */
		private boolean isNew;

		/** GroupCompanyBean */
		private GroupCompanyBean bean;

		/** Default bean */
		private GroupCompanyBean defaultBean = null;


		/**
		 * コンストラクタ
		 * @param id ID
		 * @param argInOut パネルIn/Out
		 */
		public CompanyForm(String id, IModel<GroupDetailInOut> argInOut) {
			super(id, argInOut);

			try {
				// 新規登録モードである場合は新規作成、そうでなければグループコードから取得
				this.isNew = getModelObject().isNewProcessingMode();

				// Stays null in new mode; onTabSubmit and onBeforeSubmit read a null defaultBean
				// as "no baseline".
				GroupCompanyBean beanDef = null;

				GroupCompanyBean groupCompanyBean;

				if (isNew) {
					groupCompanyBean = this.controllerHelper.create((Void) null);
				} else {
					groupCompanyBean = this.controllerHelper.create(
						new KeyGroup(getModelObject().getInput().getGrpCode())
					);
					// The baseline is a separate bean created empty and then filled by copyTo from
					// the loaded bean. It is the object that compare is checked against on tab
					// submit.
					beanDef = this.controllerHelper.create((Void) null);
					groupCompanyBean.copyTo(beanDef);
				}

				// 一時的な情報をメンバに持つ

				this.bean = groupCompanyBean;
				this.defaultBean = beanDef;

				// Marks the option value's type as not-null before the fields are bound to it.
				this.bean.getCmpOpti().getType().setTypeNotNull(true);

				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(new StringBuilder("GroupDetailBean = ").append(this.bean.toDebugString()).toString());
				}

				// init must run after bean is assigned, because every field model is built from
				// bean's values.
				init();

			} catch (DocumalException e) {
				// A load failure is reported against this panel and the user is sent back. Because
				// init is skipped, the form gets no fields or button.
				DocumalErrorHandler.error(e, GroupDetailCompanyInformationPanel.this);
				GroupDetailCompanyInformationPanel.this.returnPrevPage();
			}

		}

		/**
		 * 初期化
		 */
		private void init() {


			Component cmp;

			// Each field and its label wrap the same IValue taken from bean in their own Model, so
			// edits made through the field land in bean, which regist later saves.
			cmp = new CmpStandardFeedbackTextField("cmpAurl", new Model<IValue>(bean.getCmpAurl()));
			add(cmp);
			add(new CmpItemLabel("lbCmpAurl", new Model<IValue>(bean.getCmpAurl()), (CmpILabelTarget) cmp));

			cmp = new CmpStandardFeedbackTextField("cmpSysn", new Model<IValue>(bean.getCmpSysn()));
			add(cmp);
			add(new CmpItemLabel("lbCmpSysn", new Model<IValue>(bean.getCmpSysn()), (CmpILabelTarget) cmp));

			cmp = new CmpStandardFeedbackTextField("cmpShon", new Model<IValue>(bean.getCmpShon()));
			add(cmp);
			add(new CmpItemLabel("lbCmpShon", new Model<IValue>(bean.getCmpShon()), (CmpILabelTarget) cmp));

			cmp = new CmpStandardFeedbackTextArea("cmpMsig", new Model<IValue>(bean.getCmpMsig()));
			add(cmp);
			add(new CmpItemLabel("lbCmpMsig", new Model<IValue>(bean.getCmpMsig()), (CmpILabelTarget) cmp));

			cmp = new CmpStandardFeedbackTextField("cmpMail", new Model<IValue>(bean.getCmpMail()));
			add(cmp);
			add(new CmpItemLabel("lbCmpMail", new Model<IValue>(bean.getCmpMail()), (CmpILabelTarget) cmp));

			cmp = new GroupDetailCompanyOptionPanel("cmpOpti", new Model<IValue>(bean.getCmpOpti()));
			add(cmp);
			// Unlike the other labels, the option label is built without a target component.
			add(new CmpItemLabel("lbCmpOpti", new Model<IValue>(bean.getCmpOpti())));

			cmp = new CmpStandardFeedbackTextField("cmpUsrn", new Model<IValue>(bean.getCmpUsrn()));
			add(cmp);
			add(new CmpItemLabel("lbCmpUsrn", new Model<IValue>(bean.getCmpUsrn()), (CmpILabelTarget) cmp));

			cmp = new CmpStandardFeedbackTextField("cmpDisn", new Model<IValue>(bean.getCmpDisn()));
			add(cmp);
			add(new CmpItemLabel("lbCmpDisn", new Model<IValue>(bean.getCmpDisn()), (CmpILabelTarget) cmp));

			cmp = new CmpStandardFeedbackTextField("cmpEnid", new Model<IValue>(bean.getCmpEnid()));
			add(cmp);
			add(new CmpItemLabel("lbCmpEnid", new Model<IValue>(bean.getCmpEnid()), (CmpILabelTarget) cmp));

			// The reason memo starts from the value stored on the bean.
			setLogMemo(bean.getLogMemo());

			final CmpAjaxConfirmReasonRegistrationSubmitButton registButton = new CmpAjaxConfirmReasonRegistrationSubmitButton("submitButton", this) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// The user is redirected back only when the save succeeds. On failure they
					// stay on the form, and any exception has already been reported by regist.
					boolean isSuccess = CompanyForm.this.regist();

					if (isSuccess) {
						GroupDetailCompanyInformationPanel.this.returnRedirectPrevPage();
					}
				}

			  };

			add(registButton);

			// Makes the Enter key submit through the button's function target rather than the
			// wrapper component.
			setDefaultButton((IFormSubmittingComponent) registButton.getFunctionTarget());

			// saas時のみ表示する

			if ( ! DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {

				get("cmpAurl").setVisible(false);
				get("lbCmpAurl").setVisible(false);

				get("cmpUsrn").setVisible(false);
				get("lbCmpUsrn").setVisible(false);
				get("cmpDisn").setVisible(false);
				get("lbCmpDisn").setVisible(false);

				get("cmpEnid").setVisible(false);
				get("lbCmpEnid").setVisible(false);
			}

		}

		/**
		 * 登録処理
		 * @return 処理結果
		 */
		public boolean regist() {
			// Chooses insert or update from isNew, which is fixed when the form is built. A
			// DocumalException is reported to the panel and yields false; otherwise the helper's
			// own boolean is returned.
			boolean isSuccess = false;

			try {
				if (isNew) {
					isSuccess = this.controllerHelper.insert(bean);
				} else {
					isSuccess = this.controllerHelper.update(bean);
				}

			} catch (DocumalException e) {
				DocumalErrorHandler.error(e, GroupDetailCompanyInformationPanel.this);
			}

			return isSuccess;
		}


	}



}
