/*
 * Provides the first wizard step, where the user picks a storage category before moving on to flow
 * selection. initPanel adds a form holding three parts: the progress panel set to STORAGE, a
 * hidden category picker bound to two local models for code and path, and a Next button. On
 * submit, the button copies the chosen code and path into the wizard's shared input object. It
 * then rejects an empty code with a form error, or otherwise opens the flow-selection page with
 * the same model and the current page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNextLinkButton;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書作成ウィザードの保存フォルダ選択コンテンツパネル。
 */
public final class DocumentCreateWizardStorageContentPanel
		extends AbstractInternalContentPanel<DocumentCreateWizardInOut>
{
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER =
		 LoggerFactory.getLogger(DocumentCreateWizardStorageContentPanel.class);

	private static final String FORM_ID = "wizardForm";

	/**
	 * コンストラクタ。
	 *
	 * @param id ID。
	 * @param inOut 引数・返り値。
	 */
	public DocumentCreateWizardStorageContentPanel(
			final String id, final IModel<DocumentCreateWizardInOut> inOut)
	{
		super(id, inOut);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onBeforeRender()
	{
		super.onBeforeRender();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initPanel()
	{
		// The form is built from the panel's own model, so the form, the progress panel and the
		// Next button all work on one DocumentCreateWizardInOut instance.
		WizardForm form = new WizardForm(FORM_ID, getModel());
		add(form);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getFunctionCode()
	{
		return "RDOCF211";
	}

	/**
	 * 文書作成ウィザードの保存フォルダ選択用フォーム。
	 */
	private final class WizardForm
			extends CmpForm<DocumentCreateWizardInOut>
	{
		private static final long serialVersionUID = 1L;

		/** 選択されたカテゴリのコード */
		private IModel<IValue> catCodeModel = null;

		/** 選択されたカテゴリのパス */
		private IModel<IValue> catPathModel = null;

		/**
		 * コンストラクタ。
		 *
		 * @param id ID。
		 * @param model モデル。
		 */
		public WizardForm(
				final String id, final IModel<DocumentCreateWizardInOut> model)
		{
			super(id, model);

			// フォーム配置と初期化処理。
			initForm();
		}

		/**
		 * フォームの初期化と画面配置を行う。
		 */
		private void initForm()
		{
			final IModel<DocumentCreateWizardInOut> model = getModel();
			// The input is captured once here and used later by the Next button's onSubmit, so the
			// chosen values are written into the input object that was current when the form was
			// built.
			final DocumentCreateWizardInOut.Input input = model.getObject().getInput();

			// 進行状態パネル
			DocumentCreateWizardProgressPanel progress =
					new DocumentCreateWizardProgressPanel(
							"progress",
							DocumentCreateWizardProgressPanel.EnumPageId.STORAGE,
							model);
			add(progress);

			// カテゴリコード
			catCodeModel = new Model<IValue>(
					ValLocalValueCreator.createValueString(
							"LOCAL_WIZARD_CAT_CODE_STRING"));
			// カテゴリパス
			catPathModel = new Model<IValue>(
					ValLocalValueCreator.createValueString(
							"LOCAL_WIZARD_COM_NAMM_STRING"));

			// 選択されたカテゴリのコードを表す隠しフィールド。
			ParAbstractCategorySingleSelectHiddenField stoCode =
					new ParAbstractCategorySingleSelectHiddenField(
							"stoCode",
							catPathModel,
							catCodeModel)
					{
						private static final long serialVersionUID = 1L;

						@Override
						protected SelectCategoryInOut createSelectCategoryInOut()
						{
							// Configures the category chooser that the hidden field opens, and
							// turns off selection of top-level categories.
							SelectCategoryInOut inOut =
									SelectCategoryInOut.create(
											"30");
							inOut.getInput().setSelectableTopCategory(false);
							return inOut;
						}

						@Override
						protected boolean checkSelectOutput(
								AjaxRequestTarget target,
								SelectCategoryInOut.Output output)
						{
							// Every chooser result is accepted without checks, and an empty code
							// is caught only when Next is submitted.
							return true;
						}
					};
			add(stoCode);

			// 次へボタン
			CmpAjaxNextLinkButton nextButton = new CmpAjaxNextLinkButton(
					"nextButton", this)
			{
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void onSubmit(
						final AjaxRequestTarget target,
						final Form<?> form)
				{
					// カテゴリコードの設定
					input.setCatCode(catCodeModel.getObject().getString());
					// カテゴリパスの設定
					input.setCatPath(catPathModel.getObject().getString());
					// カテゴリコードの妥当性チェック
					String catCode = input.getCatCode();
					// A null or zero-length code adds message VAL970-E to the form and returns
					// before any page change, so the user stays on this step.
					if (catCode == null || catCode.length() == 0) {
						error(new Message("VAL970-E").getMessage());
						return;
					}

					// フロー選択画面へ遷移
					setResponsePage(new DocumentCreateWizardFlowWebPage(
							model, getWebPage()));
				}
			};
			add(nextButton);
		}

	}

}
