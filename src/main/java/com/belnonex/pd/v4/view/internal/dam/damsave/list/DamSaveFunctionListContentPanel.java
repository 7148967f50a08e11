/*
 * Builds the DAM save screen: a form for picking a category, a kind, a date range, two checkboxes
 * and a name. It has two buttons. The check button validates the input and counts hits
 * synchronously through DamSaveFunctionController.doConfirmation. The submit button adds more
 * checks and then starts an ExtProgressThread that runs doTask in the background. The panel is
 * also the progress listener: the task reports through onEvnet and onEvnetError, which write
 * progress, message and error flag under the panel's monitor. The progress bar's model reads those
 * fields under the same lock. Both buttons rebuild inOut from the current models before creating a
 * controller.
 */
package com.belnonex.pd.v4.view.internal.dam.damsave.list;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.controller.damsave.DamSaveFunctionController;
import com.belnonex.pd.v4.utility.UtilDate;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmExecSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAttachChangeSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.category.ParAbstractCategorySingleSelectHiddenField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailContentPanel;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DAM保存機能画面に表示するコンテントパネルです。
 */
public final class DamSaveFunctionListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>>
implements ExtIProgressBarProgressEvnet {

	/**
	 * シリアルバージョンID.
	 */
	private static final long serialVersionUID = 1L;

	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingDetailContentPanel.class);

	/** Form ID. */
	private static final String FORM_ID = "damSaverForm";

	/** 日時ラベル. */
	private IModel<IValue> lbDelet;

	/** 開始日時. */
	private IModel<IValueDate> deModelGe;

	/** 終了日時. */
	private IModel<IValueDate> deModelLe;

	/** 入出力. */
	private DamSaveFunctionInOut inOut = new DamSaveFunctionInOut();

	/** 更新・削除の表示文字. */
	private String upDate = null;

	/** 更新・削除の表示文字. */
	private String delDate = null;

	/** 進捗値. */
	private int progress = 0;

	/** 進捗メッセージ. */
	private String progressMessgae = "";

	/**	エラーフラグ. */
	private boolean isProgressError = false;

	/**
	 * コンストラクタです。
	 *
	 * @param id
	 *            ID
	 *
	 */
	public DamSaveFunctionListContentPanel(final String id) {
		// The form is not built here; initPanel adds it.
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * 画面の初期化処理を行います.
	 */
	@Override
	public void initPanel() {
		// Formの生成
		this.add(new DamSaveFunctionForm(FORM_ID));
	}

	/**
	 * 機能コードを参照します。
	 * @return 機能コード
	 */
	@Override
	public String getFunctionCode() {
		// This fixed code identifies the screen to the base panel.
		return "RDAMF110";
	}

	/**
	 * フォームを実装したものとなります.
	 */
	private final class DamSaveFunctionForm extends CmpForm<SysSettingDetailInOut> {

		/**
		 * シリアルバージョンID.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 *
		 * @param id
		 *            ID。
		 */
		public DamSaveFunctionForm(final String id) {
			super(id);
			// All components are created while the form is being constructed, so they exist before
			// the first render.
			this.init();
		}

		/**
		 * フォームの部品を生成します。
		 */
		private void init() {
			// lbcmp is reused so that each CmpItemLabel below links to the input component stored
			// in it just before.
			Component lbcmp = null;

			// getProgression snapshots the three fields inside a synchronized block on the panel.
			// The progress, message and error flag it returns therefore come from the same onEvnet
			// or onEvnetError call.
			final ExtProgressBar bar = new ExtProgressBar("bar", new ExtProgressionModel() {
				private static final long serialVersionUID = 1L;

				@Override
				public ExtProgression getProgression() {
					synchronized (DamSaveFunctionListContentPanel.this) {
						return new ExtProgression(progress, progressMessgae, isProgressError);
					}
				}
			}) {

				private static final long serialVersionUID = 1L;

				@Override
				protected void onFinished(final AjaxRequestTarget target) {
					this.setVisible(false);
					// JavaScript文字列リテラル用にエスケープ
					String escaped = String.valueOf(DamSaveFunctionListContentPanel.this.getProgressMessage()).replace("\\", "\\\\").replace("'", "\\'")
							.replace("\r", "\\r").replace("\n", "\\n");
					// The escaping keeps the single-quoted alert literal intact. For example, a
					// message it's becomes it\'s, and a line break becomes \n.
					target.appendJavascript("alert('" + escaped + "')");
					// This resets the state to the minimum progress, a null message and a cleared
					// error flag, so the next run starts from the beginning.
					DamSaveFunctionListContentPanel.this.onEvnet(ExtProgression.PROGRESS_MIN, null);
				}
			};
			this.add(bar);
			// The bar starts hidden, and onFinished hides it again.
			bar.setVisible(false);

			//カテゴリー選択ラベル
			IModel<IValue> duplicationModel = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_SELECT_STRING"));
			this.add(new CmpItemLabel("lbSelectCat", duplicationModel));

			//カテゴリーの名称　
			final IModel<IValue> catCodeModel = new Model(
					ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_CAT_CODE_STRING"));
			final IModel<IValue> comNammModel = new Model(
					ValLocalValueCreator.createValueString("LOCAL_CATEGORYMOVE_COM_NAMM_STRING"));
			// The two models passed here are the ones both buttons later read as the category code
			// (catCodeModel) and the display path (comNammModel).
			ParAbstractCategorySingleSelectHiddenField cmp = new ParAbstractCategorySingleSelectHiddenField("to",
					comNammModel, catCodeModel) {
				private static final long serialVersionUID = 1L;

				@Override
				protected SelectCategoryInOut createSelectCategoryInOut() {
					SelectCategoryInOut catInOut = SelectCategoryInOut.create("10", false, true);
					// The top category is made unselectable in the picker.
					catInOut.getInput().setSelectableTopCategory(false);
					return catInOut;
				}

				@Override
				protected boolean checkSelectOutput(final AjaxRequestTarget target,
						final SelectCategoryInOut.Output argOutput) {
					// Every selection is accepted with no extra check.
					return true;
				}
			};
			this.add(cmp);

			// 再帰処理対象
			final Model<IValue> under = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_UNDERCAT_STRING"));
			this.add(new CmpFeedbackCheckBox("undercat", under));

			//kind
			final IModel<IValue> kind = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_KIND_STRING"));
			lbcmp = new CmpFeedbackDropDownChoice("selectKind", kind);
			this.add(lbcmp);

			// The display strings for the two kinds are resolved with the dropdown as the resource
			// context. The handlers pick between them by matching the kind value UPDATE or
			// DELDATE.
			upDate = UtilStringResource.createString("choice.LOCAL_DAMSAVE_KIND_STRING.UPDATE.label",
					lbcmp).getString();
			delDate = UtilStringResource.createString("choice.LOCAL_DAMSAVE_KIND_STRING.DELDATE.label",
					lbcmp).getString();
			this.add(new CmpItemLabel("lbKind", kind, (CmpILabelTarget) lbcmp));

			lbDelet = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_DATE_STRING"));
			deModelGe = new Model(
					ValLocalValueCreator.createValueDate("LOCAL_FILTER_GE_DATE"));
			deModelLe = new Model(
					ValLocalValueCreator.createValueDate("LOCAL_FILTER_LE_DATE"));
			// The from-date field becomes the target of the lbDate label. The to-date field has no
			// label of its own.
			lbcmp = new CmpFeedbackDateField("DegeText", deModelGe);
			this.add(lbcmp);

			this.add(new CmpFeedbackDateField("DeleText", deModelLe));
			this.add(new CmpItemLabel("lbDate", lbDelet, (CmpILabelTarget) lbcmp));

			//古いバージョンも優先する
			final Model<IValue> old = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_OLDEDITION2_STRING"));
			// The string value of this checkbox is tested against "0" in the submit handler's
			// abolished-category check.
			lbcmp = new CmpFeedbackCheckBox("oldediton", old);
			this.add(lbcmp);
			IModel<IValue> lbOldediton = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_OLDEDITION_STRING"));
			this.add(new CmpItemLabel("lbOldediton", lbOldediton, (CmpILabelTarget) lbcmp));

			//名前
			final IModel<IValue> lbName = new Model(
					ValLocalValueCreator.createValueString("LOCAL_DAMSAVE_NAME_STRING"));
			// The submit handler rejects a name longer than 100 characters; the check button does
			// not test the length.
			lbcmp = new CmpFeedbackTextField("Name", lbName);
			this.add(lbcmp);

			this.add(new CmpItemLabel("lbName", lbName, (CmpILabelTarget) lbcmp));

			//check button
			String buttonLabel = UtilStringResource.createString(
					"button.label", DamSaveFunctionListContentPanel.this).getString();
			this.add(new CmpAttachChangeSubmitButton("checkButton", buttonLabel) {
				private static final long serialVersionUID = 1L;

				@SuppressWarnings("unchecked")
				@Override
				protected void onSubmit(final Form<?> form) {
					// The handler checks, in order: an empty category code, then the date range,
					// then counts the hits. The range check runs only when both dates are set. It
					// fails when the start-boundary time of the from date is not before the
					// end-boundary time of the to date.
					String catCode = catCodeModel.getObject().toString();
					if (catCode == null || catCode.length() <= 0) {
						this.error(new Message("VAL970-E").getMessage());
					} else {

						//　日付チェック
						Date fromDate = deModelGe.getObject().getValue();
						Date toDate =deModelLe.getObject().getValue();
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");

						if (fromDate != null && toDate != null
								&& !UtilDate.getBoundaryDateTime(true, fromDate).before(
										UtilDate.getBoundaryDateTime(false, toDate))) {
							Object[] params = {
								UtilStringResource.createString("date.label", DamSaveFunctionListContentPanel.this).getString()
									, sdf1.format(fromDate), sdf1.format(toDate) };
							this.error(new Message("VAL075-E", params));
						} else {

							String vge = deModelGe.getObject().getString();
							String vle = deModelLe.getObject().getString();
							// kindName stays null when the kind is neither UPDATE nor DELDATE.
							String kindName = null;
							if (kind.getObject().toString().equals("UPDATE")) {
								kindName = upDate;
							} else if (kind.getObject().toString().equals("DELDATE")) {
								kindName = delDate;
							}
							// The shared inOut field is replaced on every press, so the latest
							// press decides what the controller receives.
							inOut = DamSaveFunctionInOut.create(kindName, kind.getObject().toString(),
									catCodeModel.getObject().toString(),
									comNammModel.getObject().toString(),
									lbName.getObject().toString(),
									under.getObject().getString(),
									old.getObject().getString(), vge, vle);

							DamSaveFunctionController con = new DamSaveFunctionController(inOut);
							try {
								// RDBに接続しに。ヒットした件数を取得する
								int msg = con.doConfirmation();
								// The count from doConfirmation is placed into the DAM010-I
								// message as its single parameter.
								this.info(new Message("DAM010-I", new Object[] {Integer.valueOf(msg)}).getMessage());
							} catch (Exception e) {
								// Any exception from the count is reported only as RDB000-E; the
								// exception's own message is not shown.
								this.error(new Message("RDB000-E").getMessage());
							}
						}
					}
				}
			});

			// The submit button repeats the check button's category and date validation, then adds
			// a name-length check and a category check before starting the background task.
			this.add(new CmpAjaxConfirmExecSubmitButton("submitButton", this) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {

					String catCode = catCodeModel.getObject().toString();
					// 形式化keyのチェック.
					if (catCode == null || catCode.length() <= 0) {
						this.error(new Message("VAL970-E").getMessage());
					} else {

						//　日付チェック
						Date fromDate = deModelGe.getObject().getValue();
						Date toDate =deModelLe.getObject().getValue();
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");

						if (fromDate != null && toDate != null
								&& !UtilDate.getBoundaryDateTime(true, fromDate).before(
										UtilDate.getBoundaryDateTime(false, toDate))) {
							Object[] params = {
								UtilStringResource.createString("date.label", DamSaveFunctionListContentPanel.this).getString()
									, sdf1.format(fromDate), sdf1.format(toDate) };
							this.error(new Message("VAL075-E", params));
						} else {
							// -----------------------
							// file nale max length.
							// -----------------------
							if (lbName.getObject().toString().length() > 100) {
								// The limit is on string length: 100 characters pass, 101
								// characters fail.
								this.error(new Message("DAM012-E").getMessage());
							} else {

								// --------------------------
								// カテゴリ整合性チェックの実行
								// --------------------------
								final CategoryTreeMap map = CategoryTreeMap.getInstance();
								// The same singleton tree map is looked up here and later handed
								// to doTask.
								ICategoryNodeBean bean = map.getCategoryNode(catCode);
								// A code that is not in the map reports DAM215-E with the
								// category's display path as the parameter.
								if (bean == null) {
									this.error(new Message("DAM215-E",
											new Object[] {comNammModel.getObject().toString()}).getMessage());
								} else if (bean.isAbolitionCategoryNode()
										&& old.getObject().getString().equals("0")) {
									// An abolished category is rejected only when the checkbox
									// string equals "0".
									this.error(new Message("DAM014-E").getMessage());
								} else {
									try {
										// The bar is started before the thread so that polling
										// runs while the task works.
										bar.start(target);
										String vge = deModelGe.getObject().getString();
										String vle = deModelLe.getObject().getString();
										String kindName = null;
										if (kind.getObject().toString().equals("UPDATE")) {
											kindName = upDate;
										} else if (kind.getObject().toString().equals("DELDATE")) {
											kindName = delDate;
										}
										inOut = DamSaveFunctionInOut.create(kindName, kind.getObject().toString(),
												catCodeModel.getObject().toString(),
												comNammModel.getObject().toString(),
												lbName.getObject().toString(),
												under.getObject().getString(),
												old.getObject().getString(), vge, vle);

										DamSaveFunctionController con = new DamSaveFunctionController(inOut);
										// doRunTask casts the controller back and runs doTask with
										// this panel as the listener. A DocumalException becomes
										// an error event at minimum progress, so the bar's model
										// reports it with the error flag set.
										final ExtProgressThread thread = new ExtProgressThread(con,
												DamSaveFunctionListContentPanel.this) {
											@Override
											public void doRunTask() {
												try {
													((DamSaveFunctionController) getFacilityProgressBarController())
													.doTask(map, DamSaveFunctionListContentPanel.this);
												} catch (DocumalException e) {
													DamSaveFunctionListContentPanel.this
													.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
												}
											}
										};
										// The request handler returns right after the thread
										// starts; the work continues in the background.
										thread.start();
									} catch (RuntimeException e) {
										// A RuntimeException thrown while building the input, the
										// controller or the thread, or while starting them, is
										// reported as DAM020-E.
										this.error(new Message("DAM020-E").getMessage());
									}
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * 画面処理結果_実装.
	 *
	 * @param argProgress 進捗値
	 * @param argMessage  メッセージ
	 */
	@Override
	public synchronized void onEvnet(int argProgress, String argMessage) {
		// The method is synchronized so that the bar's model never sees a half-written update.
		// This variant clears the error flag.
		this.progress = argProgress;
		this.progressMessgae = argMessage;
		this.isProgressError = false;
	}


	@Override
	public synchronized void onEvnetError(int argProgress, String argMessage) {
		// Same as onEvnet, but it marks the state as an error so the bar's progression carries the
		// flag.
		this.progress = argProgress;
		this.progressMessgae = argMessage;
		this.isProgressError = true;
	}


	@Override
	public synchronized String getProgressMessage() {
		// The read is synchronized for the same reason as the writers; onFinished uses it to build
		// the alert text.
		return progressMessgae;
	}
}
