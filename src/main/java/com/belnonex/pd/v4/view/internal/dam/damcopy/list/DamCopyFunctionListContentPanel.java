/*
 * Builds the form for copying the files of one category into a chosen subdirectory of the data
 * copy directory, with options for subcategories, kind, prefix, document folder, a date range and
 * update copying. The check button validates the input and shows the confirmation text from
 * DamCopyFunctionController. The run button repeats those checks, also requires that the category
 * exists and that no file.lock is present, and then starts a progress bar and a background
 * ExtProgressThread that calls the controller's doTask with this panel as its progress listener.
 * The worker thread writes the progress fields through onEvnet and onEvnetError, and the bar's
 * model reads them, both while holding the panel's monitor. When the bar finishes, it shows the
 * last message in an alert and resets the progress.
 */
package com.belnonex.pd.v4.view.internal.dam.damcopy.list;

import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.damcopy.DamCopyFunctionController;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmExecSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAttachChangeSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 機能名称:カテゴリ単位ファイルコピー機能表示用パネル.
 * 
 * 
 * @see AbstractInternalContentPanel
 */
public final class DamCopyFunctionListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>>
        implements ExtIProgressBarProgressEvnet {

	/**
	 * SerialVersion UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Log.
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DamCopyFunctionListContentPanel.class);

	/**
	 * Form ID.
	 */
	private static final String FORM_ID = "damCopyForm";

	/**
	 * Label model for the date range; it and the two date models below are only assigned when the
	 * form is built in initPanel, and both buttons read the dates through these fields.
	 */
	private IModel<IValue> lbDelet;
	private IModel<IValueDate> deModelGe;
	private IModel<IValueDate> deModelLe;

	/**
	 * InOut Object.
	 */
	private DamCopyFunctionInOut inOut = new DamCopyFunctionInOut();

	/**
	 * Localised labels for the UPDATE and DELDATE kinds, resolved while the form is built and
	 * passed as the kind name to DamCopyFunctionInOut; they stay null until then.
	 */
	private String upDate = null;
	private String delDate = null;

	/**
	 * プログレスバーの進捗状況.
	 */
	private int progress = 0;

	/**
	 * 現在の処理状況を表す文字列.
	 */
	private String progressMessgae = "";

	/**
	 * 処理に失敗しているか。.
	 */
	private boolean isProgressError = false;
	/**
	 * Constructor.
	 * 
	 * @param id wicket ID
	 */
	public DamCopyFunctionListContentPanel(final String id) {
		super(id);
		if (LOGGER.isTraceEnabled())
			LOGGER.trace("Construct.");
	}

	/** {@inheritDoc}. */
	@Override
	public void initPanel() {
		// The whole UI, including the model fields above, exists only after this form is added.
		add(new DamCopyFunctionForm(FORM_ID));
	}

	/** {@inheritDoc}. */
	@Override
	public String getFunctionCode() {
		return "RDAMF130";
	}

	/**
	 * プログレスバーの状況を表示します。
	 * 
	 * @param argProgress プログレスバーに設定する状況
	 * @param argMessage ステータスバー用のメッセージ.
	 */
	@Override
	public synchronized void onEvnet(final int argProgress, final String argMessage) {
		// Called by the worker through the listener and by the bar's onFinished; synchronized so
		// the bar model reads progress, message and error flag as one consistent set, and it
		// clears any earlier error.
		this.progress = argProgress;
		this.progressMessgae = argMessage;
		isProgressError = false;
	}

	@Override
	public synchronized void onEvnetError(final int argProgress, final String argMessage) {
		// Same as onEvnet but sets the error flag; the worker thread calls it with PROGRESS_MIN
		// and the exception message when doTask fails.
		this.progress = argProgress;
		this.progressMessgae = argMessage;
		isProgressError = true;
	}

	@Override
	public synchronized String getProgressMessage() {
		// Read by the bar's onFinished to build the closing alert.
		return this.progressMessgae;
	}

	/**
	 * プルダウンリストを設定します。
	 * 
	 * @return プルダウンリスト
	 */
	private IChoiceRenderer<String> getChoiceRenderer() {
		// The directory name serves as both display text and id, so the selected model value is
		// the plain name.
		final IChoiceRenderer<String> toCopyDirListChoiceRenderer = new IChoiceRenderer<String>() {
			/** SerialVersionUID. */
			private static final long serialVersionUID = 1L;

			/** {@inheritDoc}. */
			@Override
			public Object getDisplayValue(final String choice) {
				return choice;
			}

			/** @see org.apache.wicket.markup.html.form.IChoiceRenderer#getIdValue(java.lang.Object,
			 * int). */
			@Override
			public String getIdValue(final String choice, final int index) {
				return choice;
			}
		};
		return toCopyDirListChoiceRenderer;
	}

	/**
	 * ファイルコピー対象ディレクトリリストを取得します。
	 * 
	 * @return 対象ディレクトリリスト
	 */
	private List<String> getToCopyListList() {
		// Collects only the direct subdirectories of the data root's /data/copy/dir; a missing
		// directory or an IOException (logged) gives an empty list, and plain files are skipped.
		final List<String> dirList = new ArrayList<String>();
		final File copyDir = new File(DocumalApplication
				.getDataRootDirAbsolutePath("/data/copy/dir"));
		if (copyDir.exists()) {
			String[] fileDirNames;
			try {
				fileDirNames = UtlFileV4.getDirFileList(copyDir.getAbsolutePath());
				for (final String fileDirName : fileDirNames) {
					final File file = new File(copyDir, fileDirName);
					if (file.isDirectory()) {
						dirList.add(fileDirName);
					}
				}
			} catch (final IOException e) {
				LOGGER.error(e.getMessage(), e);
			}
		}
		return dirList;
	}

	/**
	 * ファイルコピー機能用フォーム.
	 */
	private final class DamCopyFunctionForm extends CmpForm<SysSettingDetailInOut> {
		/**
		 * SerialVersionUID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ.
		 * 
		 * @param id WICKET ID
		 */
		public DamCopyFunctionForm(final String id) {
			super(id);
			init();
		}

		/**
		 * 初期化.
		 */
		private void init() {
			// Takes its snapshot under the panel's monitor, the same lock the synchronized
			// listener methods use, so it never sees a half-written update.
			final ExtProgressBar bar = new ExtProgressBar("bar", new ExtProgressionModel() {
				/**
				 * Serial version UID.
				 */
				private static final long serialVersionUID = 1L;

				/**
				 * 進捗状況を設定.
				 * 
				 * @return 進捗状況
				 */
				@Override
				public ExtProgression getProgression() {
					synchronized (DamCopyFunctionListContentPanel.this) {
						return new ExtProgression(progress, progressMessgae, isProgressError);
					}
				}
			}) {
				/**
				 * Serial version UID.
				 */
				private static final long serialVersionUID = 1L;

				/** {@inheritDoc}. */
				@Override
				protected void onFinished(final AjaxRequestTarget target) {
					// The message is escaped for a single-quoted JavaScript string, backslashes
					// first so the later escapes are not doubled: a'b becomes alert('a\'b'), and a
					// null message shows as null through String.valueOf.
					setVisible(false);

					// JavaScript文字列リテラル内に埋め込むためエスケープする。
					target.appendJavascript(new StringBuilder().append("alert('")
							.append(String.valueOf(DamCopyFunctionListContentPanel.this.getProgressMessage()).replace("\\", "\\\\")
									.replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n"))
							.append("')").toString());
					// 現在の進捗状態を初期化する。
					DamCopyFunctionListContentPanel.this.onEvnet(ExtProgression.PROGRESS_MIN, null);
				}
			};

			this.add(bar);
			// Stays hidden until the run button calls bar.start.
			bar.setVisible(false);
			Component lbcmp = null;

			// カテゴリ選択ラベルとカテゴリコード
			final IModel<IValue> duplicationModel = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_SELECT_STRING"));
			this.add(new CmpItemLabel("lbSelectCat", duplicationModel));
			final IModel<IValue> catCodeModel = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING"));
			// カテゴリ名
			final IModel<IValue> comNammModel = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING"));
			// カテゴリ選択
			final ParAbstractCategorySingleSelectHiddenField cmp = new ParAbstractCategorySingleSelectHiddenField(
					"to", comNammModel, catCodeModel) {
				/**
				 * Serial version UID.
				 */
				private static final long serialVersionUID = 1L;

				@Override
				protected SelectCategoryInOut createSelectCategoryInOut() {
					return SelectCategoryInOut.create("10", false, true);
				}

				@Override
				protected boolean checkSelectOutput(final AjaxRequestTarget target,
						final SelectCategoryInOut.Output output) {
					// Accepts any selected category without extra checks.
					return true;
				}

			};
			this.add(cmp);

			// 下位カテゴリ
			final Model<IValue> under = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_UNDERCAT_STRING"));
			this.add(new CmpFeedbackCheckBox("undercat", under));

			// 種別
			final IModel<IValue> kind = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_KIND_STRING"));
			lbcmp = new CmpFeedbackDropDownChoice("selectKind", kind);
			this.add(lbcmp);
			// Both kind labels are resolved with the drop-down as the resource context, so they
			// come from that component's choice entries.
			DamCopyFunctionListContentPanel.this.upDate = UtilStringResource.createString(
					"choice.LOCAL_DAMCOPY_KIND_STRING.UPDATE.label", lbcmp).getString();
			DamCopyFunctionListContentPanel.this.delDate = UtilStringResource.createString(
					"choice.LOCAL_DAMCOPY_KIND_STRING.DELDATE.label", lbcmp).getString();
			this.add(new CmpItemLabel("lbKind", kind, (CmpILabelTarget) lbcmp));

			final Model<IValue> prefix = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_PREFIX_STRING"));
			// Prefix and document-folder radio choices start with the value "0".
			prefix.getObject().setString("0");
			this.addOrReplace(new CmpFeedbackRadioChoice("prefix", prefix));
			this.addOrReplace(new CmpItemLabel("lbPrefix", prefix));

			final Model<IValue> docFolder = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_DOCFOLDER_STRING"));
			docFolder.getObject().setString("0");
			this.addOrReplace(new CmpFeedbackRadioChoice("docfolder", docFolder));
			this.addOrReplace(new CmpItemLabel("lbDocfolder", docFolder));

			// 日付範囲
			lbDelet = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_DATE_STRING"));

			deModelGe = new Model<IValueDate>(
					ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
			deModelLe = new Model<IValueDate>(
					ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));
			// lbcmp now points at the from-date field, so the lbDate label targets it.
			lbcmp = new CmpFeedbackDateField("DegeText", deModelGe);
			this.add(lbcmp);
			this.add(new CmpFeedbackDateField("DeleText", deModelLe));

			this.add(new CmpItemLabel("lbDate", lbDelet, (CmpILabelTarget) lbcmp));

			// 更新コピー
			final IModel<IValue> copy = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_UPDATECOPY2_STRING"));
			lbcmp = new CmpFeedbackCheckBox("updatecopy", copy);
			this.add(lbcmp);
			final IModel<IValue> lbUpdatecopy = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_UPDATECOPY_STRING"));
			this.add(new CmpItemLabel("lbUpdatecopy", lbUpdatecopy, (CmpILabelTarget) lbcmp));
			final IModel<IValue> lbToCopyDir = new Model<IValue>(
					ValLocalValueCreator.createValueString("LOCAL_DAMCOPY_TOCOPYDIR_STRING"));

			final IChoiceRenderer<String> toCopyDirListChoiceRenderer = getChoiceRenderer();
			// Read once when the form is built, so directories created later appear only when the
			// panel is built again.
			final List<String> dirList = getToCopyListList();
			// プルダウンリスト
			final CmpSimpleFeedbackDropDownChoice<String> toCopyDirs = new CmpSimpleFeedbackDropDownChoice<String>(
					"ToCopyDir", lbToCopyDir, dirList, toCopyDirListChoiceRenderer, true);
			this.add(toCopyDirs);
			this.add(new CmpItemLabel("lbToCopyDir", lbToCopyDir, toCopyDirs));
			final String buttonLabel = UtilStringResource.createString("button.label",
					DamCopyFunctionListContentPanel.this).getString();

			// 実行内容の確認.
			this.add(new CmpAttachChangeSubmitButton("checkButton", buttonLabel) {
				/**
				 * SerialVersionUID.
				 */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}.
				 */
				@Override
				protected void onSubmit(final Form<?> form) {
					// An empty category code ends with VAL970-E.
					final String catCode = catCodeModel.getObject().toString();
					if (catCode != null && catCode.length() > 0) {
						final Date fromDate = deModelGe.getObject().getValue();
						final Date toDate = deModelLe.getObject().getValue();
						final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
						// The range is checked only when both dates are set: the boundary time of
						// the from date must come before the boundary time of the to date;
						// otherwise VAL075-E reports the date label and both dates as yyyy/MM/dd.
						if (fromDate != null && toDate != null) {
							if (UtilDate.getBoundaryDateTime(true, fromDate).before(
									UtilDate.getBoundaryDateTime(false, toDate))) {
							} else {
								final Object[] params = { UtilStringResource.createString(
										"date.label", DamCopyFunctionListContentPanel.this)
										.getString(), sdf1.format(fromDate), sdf1.format(toDate) };
								error(new Message("VAL075-E", params));
								return;
							}
						}

						// The string forms of the dates are passed on even when a field is empty.
						final String vge = deModelGe.getObject().getString();
						final String vle = deModelLe.getObject().getString();

						// Any kind other than UPDATE or DELDATE leaves kindName null.
						String kindName = null;
						if (kind.getObject().toString().equals("UPDATE")) {
							kindName = upDate;
						} else if (kind.getObject().toString().equals("DELDATE")) {
							kindName = delDate;
						}
						// This create call takes no prefix or document-folder values; only the run
						// button passes them.
						inOut = DamCopyFunctionInOut.create(kindName, kind.getObject().toString(),
								catCodeModel.getObject().toString(), comNammModel.getObject()
										.toString(),
								lbToCopyDir.getObject().toString(), under.getObject().getString(),
								copy.getObject().getString(), vge, vle);
						final DamCopyFunctionController con = new DamCopyFunctionController(inOut);
						try {
							// Any exception from the confirmation is shown as RDB000-E.
							info(con.doConfirmation());
						} catch (final Exception e) {
							error(new Message("RDB000-E").getMessage());
						}
					} else {
						error(new Message("VAL970-E").getMessage());
					}
				}
			});

			// 機能処理実行
			this.add(new CmpAjaxConfirmExecSubmitButton("submitButton", this) {
				/**
				 * SerialVersionUID.
				 */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}.
				 */
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// Same category and date validation as the check button.
					final String catCode = catCodeModel.getObject().toString();
					if (catCode != null && catCode.length() > 0) {
						final Date fromDate = deModelGe.getObject().getValue();
						final Date toDate = deModelLe.getObject().getValue();
						final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
						if (fromDate != null && toDate != null) {
							if (UtilDate.getBoundaryDateTime(true, fromDate).before(
									UtilDate.getBoundaryDateTime(false, toDate))) {
							} else {
								final Object[] params = { UtilStringResource.createString(
										"date.label", DamCopyFunctionListContentPanel.this)
										.getString(), sdf1.format(fromDate), sdf1.format(toDate) };
								error(new Message("VAL075-E", params));
								return;
							}
						}

						// The selected code must still exist in the category tree, otherwise
						// DAM215-E names the category; the same map is later passed to doTask.
						final CategoryTreeMap map = CategoryTreeMap.getInstance();
						final ICategoryNodeBean bean = map.getCategoryNode(catCode);
						if (bean == null) {
							error(new Message("DAM215-E", new Object[] { comNammModel.getObject()
									.toString() }).getMessage());
							return;
						}

						// The output directory is created if it is missing, and file.lock is
						// looked up in it.
						final String outputDir = DocumalApplication
								.getDataRootDirAbsolutePath("/data/copy/dir");

						final File file = new File(outputDir);
						if (!file.exists()) {
							file.mkdirs();
						}
						final File lockFile = new File(outputDir + File.separator + "file.lock");

						// A disabled button returns without any message.
						if (!isEnabled()) {
							return;
						}

						// While file.lock is present in the output directory, a run is refused
						// with DAM011-E; deleteOnExit only registers the file for deletion when
						// the JVM exits.
						if (lockFile.exists()) {
							error(new Message("DAM011-E").getMessage());
							return;
						}
						// 同時実行回避用ロックファイル
						lockFile.deleteOnExit();
						try {
							// The bar starts polling before the worker thread runs.
							bar.start(target);

							/* プログレスバーの処理 */
							final String vge = deModelGe.getObject().getString();
							final String vle = deModelLe.getObject().getString();

							String kindName = null;
							if (kind.getObject().toString().equals("UPDATE")) {
								kindName = upDate;
							} else if (kind.getObject().toString().equals("DELDATE")) {
								kindName = delDate;
							}
							// This create call also passes the prefix and document-folder values,
							// which the confirmation call leaves out.
							inOut = DamCopyFunctionInOut.create(kindName, kind.getObject()
									.toString(), catCodeModel.getObject().toString(),
									comNammModel.getObject().toString(),
									lbToCopyDir.getObject().toString(), under.getObject()
											.getString(), copy.getObject().getString(), vge, vle,
									prefix.getObject().getString(), docFolder.getObject()
											.getString());
							final DamCopyFunctionController con = new DamCopyFunctionController(inOut);

							// The task runs after this request returns, so a DocumalException
							// reaches the user only through onEvnetError and the bar's final
							// alert.
							final ExtProgressThread thread = new ExtProgressThread(con,
									DamCopyFunctionListContentPanel.this) {
								/** {@inheritDoc}. */
								@Override
								public void doRunTask() {
									try {
										((DamCopyFunctionController) getFacilityProgressBarController())
												.doTask(map, DamCopyFunctionListContentPanel.this);
									} catch (final DocumalException e) {
										DamCopyFunctionListContentPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
									}
								}
							};
							thread.start();
						} catch (final RuntimeException e) {
							// A RuntimeException while the run is being set up is shown as
							// DAM530-E.
							error(new Message("DAM530-E").getMessage());
						}
					} else {
						error(new Message("VAL970-E").getMessage());
					}

				}
			});
		}
	}
}
