/*
 * Builds the bulk registration screen: a form where the user picks a target category, an import
 * kind, a source folder, a workflow and up to ten linked-document pairs. The check button
 * validates the input and writes a preview into the "dom" label. The submit button fills inOut and
 * runs DamRegistFunctionController.doTask on an ExtProgressThread. The controller reports progress
 * back through onEvnet and onEvnetError, and the progress bar reads these fields under the panel's
 * monitor. The form is created only when initPanel runs, and its init resolves the kind labels
 * that getKindName later returns.
 */
package com.belnonex.pd.v4.view.internal.dam.damregist.list;

import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.damregist.DamRegistFunctionController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.parts.flow.ParAbstractFlowMasterSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailInOut;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.markup.html.form.AjaxButton;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * この DamRegistFunction 処理モデルのコンテントパネルクラスです。
 */
public final class DamRegistFunctionListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?,?>> implements ExtIProgressBarProgressEvnet {

	private static final long serialVersionUID = 1L;

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(DamRegistFunctionListContentPanel.class);

	/**
	 * フォーム ID です。
	 */
	private static final String FORM_ID = "damRegistForm";

	/**
	 * Starts as an empty instance and is replaced on each submit. getDocMcodFromFlwMcod and
	 * getDimList build their controller from whatever value it holds at call time, so calls made
	 * while the form is built (addSetDoc) get the empty one.
	 */
	DamRegistFunctionInOut inOut = new DamRegistFunctionInOut();

	/**
	 * The kind label fields stay null until the form's init reads them from string resources;
	 * getKindName returns them.
	 */
	private String kindNameFile = null;

	private String kindNameFileLast = null;

	private String kindNameCategory = null;

	/**
	 * 進捗状況とメッセージ
	 */

	private int progress = 0;
	/**
	 * The progress fields are written by the worker thread and by onFinished, and read by the
	 * bar's model. All access goes through this panel's monitor so that progress, message and
	 * error flag are read as one consistent set.
	 */
	private String progressMessgae = "";
	private boolean isProgressError = false;

	/**
	 * DamRegistFunctionListContentPanel を構築します。
	 * 
	 * @param argId ID
	 */
	public DamRegistFunctionListContentPanel(final String argId) {
		super(argId);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * このパネルを初期化します。
	 */
	@Override
	public void initPanel() {
		// The whole form tree, including both buttons and the progress bar, is built inside the
		// form's constructor.
		this.add(new DamRegistFunctionForm(FORM_ID));
	}

	/**
	 * 機能コードです。
	 * 
	 * @return 機能コード
	 */
	@Override
	public String getFunctionCode() {
		return "RDAMF140";
	}

	/**
	 * The controller calls this from the worker thread, since doTask receives this panel.
	 * onFinished also calls it with PROGRESS_MIN and a null message to reset the state for the
	 * next run.
	 */
	@Override
	public synchronized void onEvnet(int argProgress, String argMessage) {
		this.progress = argProgress;
		this.progressMessgae = argMessage;

		this.isProgressError = false;

	}

	/**
	 * Same as onEvnet but sets the error flag; doRunTask calls it when the controller throws
	 * DocumalException.
	 */
	@Override
	public synchronized void onEvnetError(int argProgress, String argMessage) {
		this.progress = argProgress;
		this.progressMessgae = argMessage;

		this.isProgressError = true;

	}

	@Override
	public synchronized String getProgressMessage() {
		return this.progressMessgae;
	}

	/**
	 * Uses each string as both its display text and its id, so a selected value in the model is
	 * the exact text that was shown. getSetDocs relies on this when it cuts the key out of that
	 * text.
	 */
	private IChoiceRenderer<String> getChoiceRenderer() {

		final IChoiceRenderer<String> toRegistDirListChoiceRenderer = new IChoiceRenderer<String>() {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getDisplayValue(String argChoice) {
				return argChoice;
			}

			@Override
			public String getIdValue(final String argChoice, final int argIndex) {
				return argChoice;
			}
		};

		return toRegistDirListChoiceRenderer;

	}

	/**
	 * 登録元ディレクトリの一覧を返します。
	 * 
	 * @return ディレクトリ名のリスト
	 */
	private List<String> getToRegistListList() {

		// Returns only the subfolders of the data root's /data/regist/dir folder; plain files are
		// skipped. If the folder is missing, or the listing throws IOException (which is logged),
		// the list is empty.
		List<String> dirList = new ArrayList<String>();
		final File copyDir = new File(
				DocumalApplication
						.getDataRootDirAbsolutePath("/data/regist/dir"));
		if (copyDir.exists()) {
			try {
				String[] fileDirNames = UtlFileV4.getDirFileList(copyDir.getAbsolutePath());

				for (String fileDirName : fileDirNames) {
					File file = new File(copyDir, fileDirName);
					if (file.isDirectory()){
						dirList.add(fileDirName);
					}
				}

			} catch (IOException e) {
				LOGGER.error(e.getMessage(), e);
			}
			return dirList;
		}
		return dirList;
	}

	/**
	 * SET_DOC_NUMBER fixes how many linked-document rows exist; addSetDoc and getSetDocs both loop
	 * 1 to 10 over the same component ids.
	 */
	final class DamRegistFunctionForm extends CmpForm<SysSettingDetailInOut> {

		private static final long serialVersionUID = 1L;

		private static final int SET_DOC_NUMBER = 10;

		public DamRegistFunctionForm(String id) {
			super(id);
			init();
		}

		private void init() {
			// The bar's model snapshots the three progress fields under the panel's lock. When the
			// bar finishes, it hides itself and shows the last message in an alert. String.valueOf
			// turns a null message into "null", and the escaping keeps quotes and line breaks
			// inside the single-quoted script literal. It then resets progress so the next run
			// starts at the minimum.
			final ExtProgressBar bar = new ExtProgressBar("bar", new ExtProgressionModel() {

				private static final long serialVersionUID = 1L;

				@Override
				public ExtProgression getProgression() {
					synchronized (DamRegistFunctionListContentPanel.this) {
						return new ExtProgression(progress, progressMessgae, isProgressError);
					}
				}

			}) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onFinished(AjaxRequestTarget argTarget) {
					setVisible(false);
					// JavaScript の文字列リテラルとして埋め込むためにエスケープする
					String message = String.valueOf(getProgressMessage()).replace("\\", "\\\\").replace("'", "\\'")
							.replace("\r", "\\r").replace("\n", "\\n");
					argTarget.appendJavascript(new StringBuilder().append("alert('").append(message).append("')").toString());
					DamRegistFunctionListContentPanel.this.onEvnet(ExtProgression.PROGRESS_MIN, null);
				}
			};

			this.add(bar);
			// Hidden until the submit button passes validation.
			bar.setVisible(false);

			//登録するカテゴリを選択する。
			Component lbcmp = null;

			IModel<IValue> selectCatModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMREGIST_SELECT_STRING"));
			this.add(new CmpItemLabel("lbSelectCat", selectCatModel));

			final IModel<IValue> catCodeModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING"));
			final IModel<IValue> comNammModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING"));

			// Accepts any category chosen in the selector, because checkSelectOutput always
			// returns true. The chosen code and name land in catCodeModel and comNammModel.
			ParAbstractCategorySingleSelectHiddenField cmp = new ParAbstractCategorySingleSelectHiddenField(
					"to", comNammModel, catCodeModel) {

				private static final long serialVersionUID = 1L;

				@Override
				protected boolean checkSelectOutput(final AjaxRequestTarget argTarget,
						final SelectCategoryInOut.Output argOutput) {

					return true;
				}

				@Override
				protected SelectCategoryInOut createSelectCategoryInOut() {
					//カテゴリを選択
					return SelectCategoryInOut
							.create("10", false, false);
				}
			};
			this.add(cmp);

			//取り込み方
			final IModel<IValue> kind =
					new Model<IValue>(
							ValLocalValueCreator.createValueString("LOCAL_DAMREGIST_KIND_STRING"));

			lbcmp = new CmpFeedbackDropDownChoice("selectKind", kind);
			this.add(lbcmp);

			// The three kind labels are resolved against the drop-down component, so they come
			// from that component's resources.
			kindNameFile = UtilStringResource.createString("choice.LOCAL_DAMREGIST_KIND_STRING.FILE.label", lbcmp).getString();
			kindNameFileLast = UtilStringResource.createString("choice.LOCAL_DAMREGIST_KIND_STRING.FILELAST.label", lbcmp).getString();
			kindNameCategory = UtilStringResource.createString("choice.LOCAL_DAMREGIST_KIND_STRING.CATEGORY.label", lbcmp).getString();

			this.add(new CmpItemLabel("lbKind", kind, (CmpILabelTarget) lbcmp));

			//取り込み元ディレクトリ選択
			final IModel<IValue> lbFromDir = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMREGIST_FROMDIR_STRING"));

			// The source-folder choices are read once, when the form is built; a folder added
			// later appears only after the panel is rebuilt.
			IChoiceRenderer<String> fromDirListChoiceRenderer = getChoiceRenderer();
			List<String> dirList = getToRegistListList();

			final CmpSimpleFeedbackDropDownChoice<String> fromDirs = new CmpSimpleFeedbackDropDownChoice<String>(
					"fromDir", lbFromDir,
					dirList, fromDirListChoiceRenderer, true);

			this.add(fromDirs);
			this.add(new CmpItemLabel("lbFromDir", lbFromDir, fromDirs));

			//カテゴリ作成選択
			final IModel<IValue> createCategory = new Model<IValue>(
					ValLocalValueCreator
							.createValueString("LOCAL_DAMREGIST_CREATECATEGORY2_STRING"));

			lbcmp = new CmpFeedbackCheckBox("createCategory", createCategory);
			this.add(lbcmp);

			IModel<IValue> lbCreateCategory = new Model<IValue>(
					ValLocalValueCreator
							.createValueString("LOCAL_DAMREGIST_CREATECATEGORY_STRING"));

			this.add(new CmpItemLabel("lbCreateCategory", lbCreateCategory, (CmpILabelTarget) lbcmp));

			//ワークフローを選択する
			IModel<IValue> selectFlwModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMREGIST_SELECT_FM_STRING"));
			this.add(new CmpItemLabel("lbSelectFlw", selectFlwModel));

			// An empty label with a fixed markup id; the check button writes its preview HTML into
			// it through innerHTML.
			lbcmp = new ExtLabel("dom", "");
			lbcmp.setOutputMarkupId(true);
			this.add(lbcmp);

			final IModel<IValue> flwMcodModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMREGIST_FLW_MCOD_STRING"));

			final IModel<IValue> flwNammModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_DAMREGIST_COM_NAMM_STRING"));

			// Accepts any workflow chosen in the selector; the code goes to flwMcodModel, which
			// both buttons require to be non-empty.
			ParAbstractFlowMasterSelectHiddenField cmp2 = new ParAbstractFlowMasterSelectHiddenField(
					"flw", flwNammModel, flwMcodModel) {

				private static final long serialVersionUID = 1L;

				@Override
				protected boolean checkSelectOutput(final AjaxRequestTarget argTarget,
						final SelectFlowMasterInOut.Output argOutput) {
					return true;
				}

			};
			this.add(cmp2);

			//リンク文書選択
			addSetDoc();

			//ワークフロー情報取得

			final String buttonLabel = UtilStringResource.createString("button.label", DamRegistFunctionListContentPanel.this).getString();
			// Builds a preview without registering anything. It validates the input, finds the
			// document master for the chosen workflow, lists its names through getDimList and
			// renders them in a table.
			this.add(new AjaxButton("checkButton", new Model<String>(buttonLabel)) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget argTarget, Form<?> form) {
					// The feedback panel shows the messages of checkInput
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), argTarget);
					//入力情報チェック
					if (checkInput(catCodeModel, flwMcodModel)) {
						String fromDir = lbFromDir.getObject().toString();
						String kindName = getKindName(kind);

						String str = "";
						String docId = "";
						// With create-category off, the workflow code is used to look up the
						// document master; with it on, an empty code is passed instead.
						if (!CmpFeedbackCheckBox.CHECKBOX_ON.equals(createCategory.getObject().getString())) {
							docId = flwMcodModel.getObject().toString();
						} else {
							docId = "";
						}
						String docMcod = getDocMcodFromFlwMcod(docId).getDocMcod();
						
						List<String> nameArray = getDimList(docMcod);
						// Builds 3 rows with 3 name cells each. Row r shows names at indexes
						// (r-1)*3 to (r-1)*3+2. For example, with 5 names, row 1 holds names 0-2,
						// row 2 holds names 3 and 4 plus an empty cell, and row 3 is empty. Names
						// past the ninth are not shown. pSize follows count and takes the values
						// 1, 2 and 3, which number each row's counter span and delete button.
						int pSize = 1;
						int count = 1;
						String tblName = "<table width=100%>";
						for (int i = 0; i < 3; i++) {
							tblName += "<tr>";
							for (int j = 0; j < 3; j++) {
								if (((pSize - 1) * 3 + j) < nameArray.size()) {
									String name = nameArray.get((pSize - 1) * 3 + j);
									// Names are escaped for HTML first; the whole string is then
									// escaped again to fit the double-quoted script literal below.
									tblName += "<td>" + Strings.escapeMarkup(name) + "</td>";
								} else {
									tblName += "<td></td>";
								}
							}
							tblName += "<td width=50px><span id=valueCount" + pSize + ">0件</span></td>";
							tblName += "<td width=70px><button id='deleteBtn" + pSize + "' onclick='deleteDic("
									+ pSize + ", true" + ")'>全削除</button></td>";
							tblName += "</tr>";
							count++;
							pSize = count;
						}
						tblName += "</table>";
						str += "<div>登録先カテゴリ：" + Strings.escapeMarkup(comNammModel.getObject().toString()) + "</div>";
						str += tblName;
						str += "<div>" + Strings.escapeMarkup(kindName) + "：" + Strings.escapeMarkup(fromDir) + "</div>";

						// 確認内容を表示領域に書き出す
						argTarget.appendJavascript("document.getElementById('" + form.get("dom").getMarkupId()
								+ "').innerHTML=\"" + str.replace("\\", "\\\\").replace("\"", "\\\"")
										.replace("\r", "\\r").replace("\n", "\\n") + "\";");
					}

				}

			});

			// Starts the registration. The source folder is required only when create-category is
			// checked; otherwise any value, even empty, is passed on. Only after these checks does
			// it show the bar, fill inOut and start the worker.
			this.add(new AjaxButton("submitButton", this) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget argTarget, Form<?> form) {
					// The feedback panel shows the messages of checkInput and of the folder check
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), argTarget);

					//入力情報チェック
					if (checkInput(catCodeModel, flwMcodModel)) {
						if (!CmpFeedbackCheckBox.CHECKBOX_ON.equals(createCategory.getObject().getString())) {

						} else {
							String fromDir = lbFromDir.getObject().toString();
							if (fromDir == null || fromDir.length() <= 0) {
								error(new Message("VAL010-E").getMessage());

								return;
							}
						}
						bar.setVisible(true);

						// The boolean is true only when the checkbox value equals CHECKBOX_ON, the
						// same test used above.
						inOut = DamRegistFunctionInOut.create(getKindName(kind),
								kind.getObject().toString(),
								catCodeModel.getObject().toString(),
								comNammModel.getObject().toString(),
								lbFromDir.getObject().toString(),
								CmpFeedbackCheckBox.CHECKBOX_ON.equals(createCategory.getObject().getString()),
								flwMcodModel.getObject().toString(),
								getSetDocs(form));

						// Taken on the request thread, where the session is at hand, so the worker
						// thread does not read the session.
						final CategoryTreeMap map = CategoryTreeMap.getInstance();

						// The controller is handed to the thread and read back with
						// getFacilityProgressBarController. A DocumalException is turned into an
						// error event at PROGRESS_MIN so the bar can show its message.
						ExtProgressThread th =
								new ExtProgressThread(new DamRegistFunctionController(inOut), DamRegistFunctionListContentPanel.this) {

									@Override
									public void doRunTask() {
										try {
											DamRegistFunctionController con =
													(DamRegistFunctionController) getFacilityProgressBarController();
											con.doTask(map, DamRegistFunctionListContentPanel.this);
										} catch (DocumalException e) {
											DamRegistFunctionListContentPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
										}

									}
								};

						th.start();
						// The thread is started before the listener is registered, so the bar can
						// follow its progress from this response on.
						argTarget.registerRespondListener(th.new ExtProgressAjaxTarget(bar));
					}

				}

			});
		}

		/**
		 * リンク文書の選択欄を追加します。
		 */
		private void addSetDoc() {

			// Adds, for each i from 1 to 10, a drop-down selectSetDoc{i}, its label lbSetDoc{i}
			// and a text field SetDoc{i}. Every drop-down offers the list from getDimList(null),
			// read once at build time.
			Component lbcmp = null;

			//ワークフローからリンク文書指定の情報を取得
			List<String> docList = new ArrayList<String>();

			docList = getDimList(null);

			for (int i = 1; i <= SET_DOC_NUMBER; i++) {

				final IModel<IValue> lbSetDoc = new Model<IValue>(
						ValLocalValueCreator.createValueString(new StringBuilder().append("LOCAL_DAMREGIST_SETDOC").append(i).append("_STRING").toString()));

				IChoiceRenderer<String> setDocChoiceRenderer = getChoiceRenderer();
				final CmpSimpleFeedbackDropDownChoice<String> setDocs = new CmpSimpleFeedbackDropDownChoice<String>(
						new StringBuilder().append("selectSetDoc").append(i).toString(), lbSetDoc,
						docList, setDocChoiceRenderer, false);
				
				this.add(setDocs);
				this.add(new CmpItemLabel(new StringBuilder().append("lbSetDoc").append(i).toString(), lbSetDoc, setDocs));

				final IModel<IValue> setDoc = new Model<IValue>(
						ValLocalValueCreator.createValueString(new StringBuilder().append("LOCAL_DAMREGIST_SETDOC").append(i).append("_STRING").toString()));

				lbcmp = new CmpFeedbackTextField(new StringBuilder().append("SetDoc").append(i).toString(), setDoc);

				this.add(lbcmp);

			}
		}
		
		final SelectDocumentMasterInOut.Output getDocMcodFromFlwMcod(String argFlwMcod){
			
			// If the controller throws DocumalException, the error is logged and an Output with
			// two empty strings is returned, so callers never get null from this path.
			DamRegistFunctionController con = new DamRegistFunctionController(inOut);
			SelectDocumentMasterInOut.Output output = null;
			try {
				output = con.getDocMcodFromFlwMcod(argFlwMcod);
			} catch (DocumalException e) {
				LOGGER.error("getDocMcodFromFlwMcod error", e);
				output = new SelectDocumentMasterInOut.Output("", "");
			}
			
			return output;
		}
		
		/**
		 * On DocumalException the error is logged and an empty list is returned, so the preview
		 * table and the drop-downs simply show no names.
		 */
		final List<String> getDimList(String argDocMcod){
			
			DamRegistFunctionController con = new DamRegistFunctionController(inOut);
			List<String> docList = new ArrayList<String>();
			try {
				docList = con.getDimList(argDocMcod);
			} catch (DocumalException e) {
				LOGGER.error("getDimList error", e);
				docList = new ArrayList<String>();
			}
			return docList;
		}

		/**
		 * Collects the filled linked-document pairs; a row is skipped unless both the choice and
		 * the text are non-empty. The key is the text before the first colon of the chosen entry,
		 * so each entry must contain one. For a duplicate key the first row wins: "A:x"→"v1" and
		 * then "A:y"→"v2" give {A=v1}.
		 */
		final Hashtable<String, String> getSetDocs(Form<?> form){
			
			Hashtable<String, String> setDocs = new Hashtable<String, String>();
			for (int i = 1; i <= SET_DOC_NUMBER; i++) {
				
				Component cmpKey = form.get(new StringBuilder().append("selectSetDoc").append(i).toString());
				Component cmpValue = form.get(new StringBuilder().append("SetDoc").append(i).toString());
				
				String key = cmpKey.getDefaultModel().getObject().toString();
				String value = cmpValue.getDefaultModel().getObject().toString();
				
				if(key!=null&&key.length()>0&&value!=null&&value.length()>0){
					key = key.substring(0, key.indexOf(":"));
					if(!setDocs.containsKey(key)){
						setDocs.put(key, value);
					}
				}
			}
			return setDocs;
		}
		
		/**
		 * Checks the category before the workflow and stops at the first missing one, so only one
		 * message is reported per click.
		 */
		final boolean checkInput(final IModel<IValue> argCatCodeModel, final IModel<IValue> argFlwMcodModel) {

			String catCode = argCatCodeModel.getObject().toString();
			//登録先カテゴリ指定無し
			if (catCode == null || catCode.length() <= 0) {
				error(new Message("VAL970-E").getMessage());
				return false;
			}

			String flwMcod = argFlwMcodModel.getObject().toString();
			if (flwMcod == null || flwMcod.length() <= 0) {
				error(new Message("APP080-E").getMessage());
				return false;
			}

			return true;

		}

		/**
		 * Maps the kind codes FILE, FILELAST and CATEGORY to their resolved labels; any other code
		 * gives null.
		 */
		final String getKindName(final IModel<IValue> argKind) {

			String kindName = null;

			if (argKind.getObject().toString().equals("FILE")) {

				kindName = kindNameFile;

			} else if (argKind.getObject().toString().equals("FILELAST")) {

				kindName = kindNameFileLast;

			} else if (argKind.getObject().toString().equals("CATEGORY")) {

				kindName = kindNameCategory;
			}
			return kindName;

		}

	}
}
