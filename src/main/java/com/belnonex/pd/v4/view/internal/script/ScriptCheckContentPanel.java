/*
 * Builds the content of a popup where a user picks a script file and one of seven fixed method
 * names, runs the script in check mode and shows the returned text in a text area. initPanel adds
 * the form, which copies the initial file name and classification code from the panel's
 * ScriptCheckInOut input into local models. On Ajax submit the form passes those models' values to
 * executeScript. executeScript resolves the file under the data script directory, refuses names
 * that resolve outside it, and builds the script arguments. It then turns any normal and error
 * messages the script recorded into session info and error feedback.
 */
package com.belnonex.pd.v4.view.internal.script;

import com.belnonex.pd.svc.script.DocumentObject;
import com.belnonex.pd.svc.script.FlowObject;
import com.belnonex.pd.svc.script.LoginUserObject;
import com.belnonex.pd.svc.script.MessageObject;
import com.belnonex.pd.utl.UtlScriptExecuter;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpClosePopupCloseLinkButton;
import com.belnonex.pd.v4.view.basic.parts.etc.ParScriptFileSelectPanel;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextArea;

import java.io.File;
import java.io.IOException;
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
 * CON001:スクリプトチェック用画面のコンテンツ用コンポーネント。
 * スクリプトファイル、メソッドを選択してスクリプトチェックを行う<br />
 */
public final class ScriptCheckContentPanel extends AbstractInternalContentPanel<ScriptCheckInOut> {
	/** SerialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ScriptCheckContentPanel.class);

	/** コンポーネントID */
	private static final String FORM_ID = "scriptCheckForm";


	/**
	 * インスタンスを構築します。
	 *
	 * @param id wicket:idの値
	 * @param model モデル
	 * @throws NullPointerException
	 * 			パラメータに{@code null}の参照を指定した場合
	 */
	public ScriptCheckContentPanel(final String id, final IModel<ScriptCheckInOut> model) {
		// The model must hold a ScriptCheckInOut before initPanel runs, because the form reads its
		// input while it is being built.
		super(id, model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#initPanel()
	 */
	@Override
	public void initPanel() {
		// Delegates to init, so the form is added only when initPanel is invoked, not in the
		// constructor.
		this.init();
	}

	/**
	 * 初期化処理
	 */
	private void init() {
		this.add(new ScriptCheckForm(FORM_ID));
	}


	/**
	 * (非 Javadoc)
	 *
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel#getFunctionCode()
	 */
	@Override
	public String getFunctionCode() {
		// Fixed function code, returned as is.
		return "RDOMFxx0";
	}


	/**
	 * コンテンツ用フォーム。
	 */
	private final class ScriptCheckForm extends CmpForm<Void> {
		/** SerialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * インスタンスを構築します。
		 *
		 * @param id wicket:idの値
		 * @throws IllegalArgumentException
		 *             <ul>
		 *             <li>パラメータ id が 空文字 (長さ：0) の場合</li>
		 *             </ul>
		 * @throws NullPointerException
		 *             パラメータに {@code null} の参照を指定した場合
		 */
		public ScriptCheckForm(final String id) {
			super(id);
			// Builds the child components right after super, so they exist as soon as the form is
			// constructed.
			this.init();
		}

		/**
		 * 初期化処理
		 */
		@SuppressWarnings("serial")
		private void init() {
			// Values are copied from the input once; later changes to the panel's model input are
			// not seen by these local models.
			ScriptCheckInOut.Input in = ScriptCheckContentPanel.this.getModelObject().getInput();
			//スクリプト選択コンポーネント
			final IModel<IValue> scrFnam = new Model<IValue>(ValLocalValueCreator.createValueString(
					"LOCAL_SCRIPT_FILENAME_STRING"));
			// Seeds the file name value from the input; the same model goes to the select panel,
			// and onSubmit reads it back at execution time.
			scrFnam.getObject().setString(in.getScriptFileName());

			// The classification code may be null when DOC_MCOD was absent from the page
			// parameters.
			this.add(new ParScriptFileSelectPanel("scriptFileSelectPanel", scrFnam, in.getDocMcod(), false));

			//スクリプトメソッド名選択コンポーネント
			final IModel<String> scriptMethodName = new Model<String>("documentAfterInit");
			// Names starting with "flow" make executeScript add a FlowObject argument; the
			// dropdown starts on documentAfterInit.
			List<String> methodList = new ArrayList<String>();
			methodList.add("documentAfterInit");
			methodList.add("documentBeforeUpdate");
			methodList.add("documentAfterUpdate");
			methodList.add("flowBeforeApproval");
			methodList.add("flowAfterApproval");
			methodList.add("flowBeforeReject");
			methodList.add("flowAfterReject");
			this.add(new ExtDropDownChoice("scriptMethodName", scriptMethodName, methodList));

			//Text Area
			this.add(new ExtTextArea("resultText", new Model("")).setOutputMarkupId(true).setEnabled(true));


			//Execute
			this.add(new CmpAjaxExecuteSubmitButton("submitButton") {
				/** SerialVersionUID */
				private static final long serialVersionUID = 1L;
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					final String result;
					// A null or empty file name skips execution, and the prompt text is shown in
					// the text area instead.
					if(scrFnam.getObject().getString() != null && scrFnam.getObject().getString().length() > 0)
						result = ScriptCheckContentPanel.this.executeScript(scrFnam.getObject().getString(), scriptMethodName.getObject());
					else
						result = "select the script file name.";
					// Finds the text area through the button's parent form by id; replacing its
					// model and adding it to the target re-renders only that component, which
					// needs the output markup id set when it was created.
					Component cmp = this.getParent().get("resultText");
					cmp.setDefaultModel(new Model(result));
					target.addComponent(cmp);
				}
			});

			//Close
			this.add(new CmpClosePopupCloseLinkButton("closeButton"));

		}
	}

	/**
	 * Exec Script
	 * @param scriptFileName スクリプトファイル名
	 * @param methodName 実行するメソッド名
	 * @return 実行結果
	 */
	private String executeScript(final String scriptFileName, final String methodName) {
		String ret;
		File scriptDir = new File(
				DocumalApplication.getDataRootDirAbsolutePath("/data/script/dir"));
		// The file name is resolved relative to the script directory, so a name such as "sub/a.js"
		// points into a subfolder.
		File scriptFile = new File(scriptDir, scriptFileName);
		// Names like "../other.js" canonicalize outside the directory and return this message
		// without running anything.
		if (!isInsideDirectory(scriptDir, scriptFile)) {
			return "invalid script file name.";
		}

		// Fresh argument objects are created on every call, so messages from an earlier run never
		// carry over.
		LoginUserObject loginUserObject = new LoginUserObject();
		DocumentObject documentObject = new DocumentObject(true);
		MessageObject messageObject = new MessageObject();
		FlowObject flowObject = new FlowObject(true);

		Object scriptParams[] = {loginUserObject, messageObject, documentObject};
		// Document methods get three arguments (login user, message, document); flow methods get
		// the same three plus the FlowObject last.
		if (methodName.startsWith("flow")) {
			scriptParams = new Object[]{loginUserObject,messageObject, documentObject, flowObject};
		}

		UtlScriptExecuter utlScriptExecuter = new UtlScriptExecuter();
		// Whatever checkExecScript returns becomes the text shown in the text area.
		ret = utlScriptExecuter.checkExecScript(scriptFile, methodName,scriptParams);

		// メッセージの設定
		List<String> mesList = messageObject.getNormalMessageList();
		for (String mes : mesList) {
			Message message = new Message("USC010-I", new Object[] {mes});
			DocumalWebSession.getInstance().info(message.getMessage());
		}

		// Each error message is wrapped with USC020-E and added as error feedback, independent of
		// the returned text.
		List<String> errorMesList = messageObject.getErrorMessageList();
		for (String mes : errorMesList) {
			Message message = new Message("USC020-E", new Object[] {mes});
			DocumalWebSession.getInstance().error(message
					.getMessage());
		}

		return ret;
	}

	/**
	 * ファイルがディレクトリ配下にあるかを判定します。
	 * @param dir ディレクトリ
	 * @param file ファイル
	 * @return ディレクトリ配下にある場合true
	 */
	private static boolean isInsideDirectory(final File dir, final File file) {
		try {
			// Canonical paths resolve "." and ".." segments before the prefix comparison.
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// The trailing separator stops sibling names from matching: with base /data/script the
			// prefix is /data/script/, so /data/scripts/a.js fails, and the directory itself fails
			// too.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			LOGGER.warn(e.getMessage(), e);
			// A path that cannot be resolved counts as outside, so the script is not run.
			return false;
		}
	}
}
