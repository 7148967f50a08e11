/*
 * Builds the category detail tab, where a new category is created under a parent or an existing
 * one is edited, and saves it through CategoryDetailControllerHelper. The inner CategoryForm loads
 * the bean in initBean, builds every field from that bean's values in init, and saves in regist;
 * reset repeats initBean and init after a successful insert. In change mode a reflect button hands
 * the bean to CategoryDetailFunctionController on a background ExtProgressThread, which reports
 * back through onEvnet and onEvnetError. The progress, message and error fields are shared between
 * that thread and the progress bar's model, so every access to them is synchronized on the panel
 * instance. The tab listener methods skip saving when the edited bean still compares equal to the
 * pre-edit snapshot.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.category.CategoryDetailBean;
import com.belnonex.pd.v4.controller.category.CategoryDetailControllerHelper;
import com.belnonex.pd.v4.controller.category.CategoryDetailFunctionController;
import com.belnonex.pd.v4.controller.category.CategoryFacilityController;
import com.belnonex.pd.v4.model.key.KeyCategory;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonReflectionSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.category.ParMaoSettingPanel;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterDefaultFilterField;
import com.belnonex.pd.v4.view.basic.parts.list.ParListCheckInfoLabel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitBeforeListener;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.Session;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryDetailDetailPanel extends
	AbstractInternalPanel<CategoryDetailInOut> implements ExtITabSubmitListener,
	ExtITabSubmitBeforeListener, ExtIProgressBarProgressEvnet {

	/** serialVersionUID . */
	private static final long serialVersionUID = 1L;

	/**
	 * Tab entry that builds a new panel over the tab's model each time getPanel is called.
	 */
	public static class Tab extends ExtAbstractTab<CategoryDetailInOut> {

		/** serialVersionUID . */
		private static final long serialVersionUID = 1L;

		public Tab(final IModel<String> title,
			final IModel<CategoryDetailInOut> argInOut) {
			super(title, argInOut);
		}

		@Override
		public final CategoryDetailDetailPanel getPanel(final String panelId) {
			return new CategoryDetailDetailPanel(panelId, getModel());
		}

	}

	/**
	 * ロガー.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailDetailPanel.class);

	/** フォームID . */
	private static final String FORM_ID = "categoryForm";

	/**
	 * Progress value reported by the background reflect task; written only through onEvnet and
	 * onEvnetError and read by the progress bar's model, all under the panel's monitor.
	 */
	private int progress = 0;

	/**
	 * Message shown in the alert when the bar finishes; holds the exception message after
	 * onEvnetError and is set back to null by onFinished.
	 */
	private String progressMessgae = "";

	/**
	 * Tells the progress bar model whether the last report came from onEvnetError.
	 */
	private boolean isProgressError = false;

	/**
	 * コンストラクタ.
	 *
	 * @param id ID
	 * @param argInOut 画面の入出力項目
	 */
	public CategoryDetailDetailPanel(final String id, final IModel<CategoryDetailInOut> argInOut) {
		super(id, argInOut);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void initPanel() {

		// コンポーネントを登録
		add(new Component[] {
			new CategoryForm(FORM_ID, getModel()),
		});

	}

	/**
	 * カテゴリ詳細のフォーム.
	 */
	private final class CategoryForm extends CmpReasonForm<CategoryDetailInOut> {
		/** serialVersionUID . */
		private static final long serialVersionUID = 1L;

		/** 追加フラグ . */
		private boolean isNew;

		/** コントローラ、ヘルパ . */
		private final CategoryDetailControllerHelper controllerHelper = new CategoryDetailControllerHelper();

		/** 入出力 . */
		private CategoryDetailBean bean;

		/** 変更前データ . */
		private CategoryDetailBean defaultBean = null;

		/** プログレスバー. */
		private ExtProgressBar bar;

		/**
		 * コンストラクタ.
		 *
		 * @param id ID
		 * @param argInOut 画面の入出力項目
		 */
		public CategoryForm(final String id, final IModel<CategoryDetailInOut> argInOut) {
			super(id, argInOut);

			// 入力情報を初期化
			initBean();

			// アイテムを初期化
			init();
		}

		/**
		 * 入力情報を初期化.
		 */
		private void initBean() {

			// アカウント
			final Account account = ((DocumalWebSession) Session.get()).getAccount();

			// 入出力情報を取得
			final CategoryDetailInOut inOut = getModelObject();

			// 追加フラグ
			isNew = inOut.isNewProcessingMode();

			// カテゴリID
			final String catCode = inOut.getInput().getCatCode();

			// コントローラー
			CategoryFacilityController categoryFacilityController = null;

			// Bean
			CategoryDetailBean tmpBean = null;

			// In change mode the same category is loaded a second time and kept as defaultBean,
			// the pre-edit snapshot that onTabSubmit and onBeforeSubmit compare the edited bean
			// against; it stays null in add mode, so those comparisons are skipped.
			CategoryDetailBean tmpDefaultBean = null;

			try {
				categoryFacilityController = new CategoryFacilityController();

				if (isNew) {
					// 追加モード

					// Beanを取得
					tmpBean = controllerHelper.create((Void) null);

					// 親カテゴリを設定
					tmpBean.setCatCodp(catCode);

					// The group is copied from the parent in every add case except a system
					// administrator adding directly under the root category code; that one case is
					// exactly where init makes the grpCgcd dropdown visible instead.
					if (!account.isSysAdm() || !"00000000000000".equals(catCode)) {
						// システム管理者でないかルートカテゴリ以外ならば
						// 親カテゴリの所属グループを取得
						final String grpCgcd = categoryFacilityController.getGrpCgcd(catCode);

						// カテゴリの所属グループに設定
						tmpBean.setGrpCgcd(grpCgcd);
					}

				} else {
					// 変更モード

					// 指定のカテゴリを読み込む
					tmpBean = controllerHelper.create(new KeyCategory(getModelObject().getInput()
						.getCatCode()));

					tmpDefaultBean = controllerHelper.create(new KeyCategory(getModelObject()
						.getInput().getCatCode()));
				}

			} catch (final DocumalException e) {
				// エラーハンドル
				DocumalErrorHandler.error(e, CategoryDetailDetailPanel.this);

				// 前画面に戻る
				returnPrevPage();

			} finally {
				// The controller is destroyed whether loading succeeded or threw; in this method
				// it is used only for getGrpCgcd.
				if (categoryFacilityController != null) {
					categoryFacilityController.destroy();
				}
			}

			// Beanを設定
			bean = tmpBean;

			// The fields are assigned even after a caught DocumalException, so bean holds whatever
			// was loaded before the failure; defaultBean is set only in change mode.
			if (!isNew) {
				// 変更モードの場合

				// デフォルトのBeanを設定
				defaultBean = tmpDefaultBean;
			}
		}

		/**
		 * カテゴリ詳細のアイテムを初期化します。.
		 */
		private void init() {

			// アカウント
			final Account account = ((DocumalWebSession) Session.get()).getAccount();

			// 画面IN_OUTデータ取得
			final CategoryDetailInOut inOut = getModelObject();

			// コンポーネント（表示分岐考慮用）
			Component cmp = null;

			// Each field is kept in cmp so the following CmpItemLabel can be bound to it as its
			// CmpILabelTarget; addOrReplace rather than add lets reset run init again on the same
			// form.
			cmp = new CmpStandardFeedbackTextField("comNamm", new Model<>(bean.getComNamm()));
			addOrReplace(new Component[] {
				cmp,
			});

			// ラベル(名称)
			addOrReplace(new Component[] {
				new CmpItemLabel("lbComNamm", new Model<>(bean.getComNamm()),
					(CmpILabelTarget) cmp)
			});

			// カテゴリ所属グループ
			cmp = new CategoryDetailDetailDropDown("grpCgcd", new Model<>(bean.getGrpCgcd()),
				new Model<>(bean.getGrpCgcd()));
			// Visible only when a system administrator adds a category under the root code, the
			// same case in which initBean does not copy the parent's group, so the group is chosen
			// here.
			cmp.setVisible(account.isSysAdm() && "00000000000000".equals(inOut.getInput()
				.getCatCode())
				&& isNew);
			addOrReplace(new Component[] {
				cmp
			});

			// カテゴリのメモ
			cmp = new CmpStandardFeedbackTextArea("comMemm", new Model<>(bean.getComMemm()));
			addOrReplace(new Component[] {
				cmp
			});
			addOrReplace(new Component[] {
				new CmpItemLabel("lbComMemm", new Model<>(bean.getComMemm()), (CmpILabelTarget) cmp)
			});

			// 表示順
			cmp = new CmpStandardFeedbackTextField("dspOrdr", new Model<>(bean.getDspOrdr()));
			addOrReplace(new Component[] {
				cmp
			});
			addOrReplace(new Component[] {
				new CmpItemLabel("lbDspOrdr", new Model<>(bean.getDspOrdr()), (CmpILabelTarget) cmp)
			});

			// 改版設定
			cmp = new CmpFeedbackRadioChoice("catRev", new Model<>(bean.getCatRev()));
			addOrReplace(new Component[] {
				cmp
			});

			// 改版設定一括更新
			CmpItemLabel lbCatRev = new CmpItemLabel("lbCatRev", new Model<>(bean.getCatRev()),
				(CmpILabelTarget) cmp, !isNew);
			// lbCatRev, lbCatFilt, lbLimSize and pdfSecu all receive !isNew, and their isCheck
			// results later decide which ids reflectButton sends.
			addOrReplace(new Component[] {
				lbCatRev
			});

			// リンクURL
			cmp = new CmpStandardFeedbackTextField("catLurl", new Model<>(bean.getCatLurl()));
			addOrReplace(new Component[] {
				cmp
			});
			addOrReplace(new Component[] {
				new CmpItemLabel("lbCatLurl", new Model<>(bean.getCatLurl()), (CmpILabelTarget) cmp)
			});

			// リンクターゲット
			cmp = new CmpStandardFeedbackTextField("catLtar", new Model<>(bean.getCatLtar()));
			addOrReplace(new Component[] {
				cmp
			});

			// PDFセキュリティ設定
			CategoryDetailDetailPdfSecu pdfSecu = new CategoryDetailDetailPdfSecu("pdfSecu",
				new Model<>(bean.getPdfSecu()), !isNew, new Model<>(bean.getPdfSecu()),
				new Model<>(bean.getPdfOrg()));
			// Shown only when the license manager reports the PDF option; the component is still
			// added, so reflectButton can always read pdfSecu.
			pdfSecu.setVisible(DocumalLicenseManager.getInstance().isPdf());
			addOrReplace(new Component[] {
				pdfSecu
			});

			// 手順書分類
			cmp = new CategoryDetailDetailMaoClas("maoClas", new Model<>(bean.getMaoClas()), false,
				new Model<>(bean.getMaoClas()), new Model<>(bean.getMaoTree()));
			// maoClas and maoSeti both depend on the manual option of the license.
			cmp.setVisible(DocumalLicenseManager.getInstance().isManual());
			addOrReplace(new Component[] {
				cmp
			});

			// 手順書管理設定
			cmp = new MaoSettingPanel("maoSeti", bean);
			cmp.setVisible(DocumalLicenseManager.getInstance().isManual());
			addOrReplace(new Component[] {
				cmp
			});

			// カテゴリリスト用フィルタ
			cmp = new ParFilterDefaultFilterField("catFilt", new Model<>(bean.getCatFilt()));
			addOrReplace(new Component[] {
				cmp
			});

			// カテゴリリスト用フィルタ一括更新
			CmpItemLabel lbCatFilt = new CmpItemLabel("lbCatFilt", new Model<>(bean.getCatFilt()),
				!isNew);
			addOrReplace(new Component[] {
				lbCatFilt
			});

			// 容量制限設定
			cmp = new CmpStandardFeedbackTextField("limSize", new Model<>(bean.getLimSize()));
			addOrReplace(new Component[] {
				cmp
			});

			// 容量制限設定一括更新
			CmpItemLabel lbLimSize = new CmpItemLabel("lbLimSize", new Model<>(bean.getLimSize()),
				(CmpILabelTarget) cmp, !isNew);
			addOrReplace(new Component[] {
				lbLimSize
			});

			// 容量表示ラベル
			addOrReplace(new Component[] {
				new ExtLabel("limAsiz", new Model<>(bean.getLimAsiz())),
			});

			// ログ用メモ
			setLogMemo(bean.getLogMemo());

			// プログレスバー
			bar = new ExtProgressBar("bar", new ExtProgressionModel() {
				/** serialVersionUID . */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public ExtProgression getProgression() {
					// Reads all three progress fields under the panel's monitor, the same lock
					// held by onEvnet and onEvnetError, so one snapshot never mixes values from
					// two reports.
					synchronized (CategoryDetailDetailPanel.this) {
						return new ExtProgression(CategoryDetailDetailPanel.this.progress,
							CategoryDetailDetailPanel.this.progressMessgae,
							CategoryDetailDetailPanel.this.isProgressError);
					}
				}
			}) {
				/** serialVersionUID . */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				protected void onFinished(final AjaxRequestTarget target) {
					// プログレスバー処理終了時
					setVisible(false);
					// JavaScript文字列リテラルとして安全になるようエスケープ
					String message = String.valueOf(CategoryDetailDetailPanel.this.getProgressMessage())
						.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r")
						.replace("\n", "\\n").replace("</", "<\\/");
					// Backslashes are escaped first, so the backslashes added for quotes and line
					// breaks are not doubled again; for example It's becomes It\'s inside
					// alert('...'). String.valueOf keeps the replace chain from failing on a null
					// message.
					target.appendJavascript(new StringBuilder("alert('").append(message)
						.append("')").toString());
					// Resets progress to the minimum with a null message and no error once the
					// alert is queued, so the next reflect run starts from a cleared state.
					CategoryDetailDetailPanel.this.onEvnet(ExtProgression.PROGRESS_MIN, null);
				}
			};
			addOrReplace(new Component[] {
				bar
			});
			// Hidden until a reflect run; onFinished hides it again after each run.
			bar.setVisible(false);

			// チェック情報ラベル
			cmp = new ParListCheckInfoLabel("checkInfo");
			// Shown only in change mode, the same condition as reflectButton.
			cmp.setVisible(!isNew);
			addOrReplace(new Component[] {
				cmp
			});

			// 選択項目反映ボタン
			cmp = new CmpAjaxConfirmReasonReflectionSubmitButton("reflectButton", this) {
				/** serialVersionUID . */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// Collects the ids of the items whose check option is ticked; pdfSecu
					// contributes two ids, its dropdown and its checkbox values, so ticking
					// lbCatRev and pdfSecu gives a list of three.
					List<String> reflectIdList = new ArrayList<>();

					if (lbCatRev.isCheck()) {
						reflectIdList.add(lbCatRev.getModelObject().getId());
					}

					if (pdfSecu.isCheck()) {
						reflectIdList.add(pdfSecu.getPdfSecuModel().getObject().getId());
						reflectIdList.add(pdfSecu.getPdfOrgModel().getObject().getId());
					}

					if (lbCatFilt.isCheck()) {
						reflectIdList.add(lbCatFilt.getModelObject().getId());
					}

					if (lbLimSize.isCheck()) {
						reflectIdList.add(lbLimSize.getModelObject().getId());
					}

					// With nothing ticked, only the VAL661-E error is raised and no background
					// task starts.
					if (reflectIdList.size() == 0) {
						// 反映対象の項目が選択されていない場合はエラー出力
						error(new Message("VAL661-E"));

					} else {
						// 反映対象の項目が選択されている場合は処理実行
						bean.setUpdateMode(0);
						// Update mode 0 is set here, while regist sets 1 before its update.
						bean.setReflectIdList(reflectIdList);

						// 反映実行
						bar.start(target);
						// The controller receives the bean carrying the reflect id list, and the
						// panel itself is passed to the thread and to doTask as the progress
						// listener.
						CategoryDetailFunctionController con = new CategoryDetailFunctionController(
							bean);
						ExtProgressThread thread = new ExtProgressThread(con,
							CategoryDetailDetailPanel.this) {

							@Override
							public void doRunTask() {

								try {
									// バックグラウンド処理実行
									((CategoryDetailFunctionController) getFacilityProgressBarController())
										.doTask(CategoryDetailDetailPanel.this);

								} catch (DocumalException e) {
									// A failure is reported as an error at the minimum progress,
									// with the exception's message that onFinished later shows in
									// the alert.
									CategoryDetailDetailPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
								}

							}
						};
						// The thread runs outside the request; its results reach the page only
						// through the shared progress fields read by the bar's model.
						thread.start();

					}
				}
			};
			cmp.setVisible(!isNew);
			addOrReplace(new Component[] {
				cmp
			});

			// 登録ボタン
			CmpAjaxConfirmReasonRegistrationSubmitButton registButton = new CmpAjaxConfirmReasonRegistrationSubmitButton(
				"registButton", this) {
				/** serialVersionUID . */
				private static final long serialVersionUID = 1L;

				/**
				 * {@inheritDoc}
				 */
				@Override
				protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {

					// 登録処理実行
					boolean isSuccess = regist(target);

					// On failure nothing is re-rendered here; regist has already recorded the
					// error message.
					if (isSuccess) {
						// 登録成功時
						if (isNew) {
							// 追加モード時

							// フォームを再表示
							reset(target);
							// After an insert, reset reloads a new bean for the same parent and
							// rebuilds every component, so the form is ready for another category;
							// adding the form to the target repaints it.
							target.addComponent(CategoryForm.this);

						} else {
							// 変更モード時

							// フォームを再表示
							target.addComponent(CategoryForm.this);
						}

					}
				}
			};
			addOrReplace(new Component[] {
				registButton,
			});
			// Pressing Enter in the form fires the submitting component behind the registration
			// button.
			setDefaultButton((IFormSubmittingComponent) registButton.getFunctionTarget());
		}

		/**
		 * 登録処理を実行.
		 *
		 * @param target Ajaxフラグメント
		 * @return 登録処理の結果
		 */
		public boolean regist(final AjaxRequestTarget target) {
			boolean isSuccess = false;

			try {
				// 登録処理を実行
				if (isNew) {
					// 追加処理
					isSuccess = controllerHelper.insert(bean);

					if (isSuccess) {
						// 登録成功時
						info(new Message("VAL710-I").getMessage());

					} else {
						// 登録失敗時
						error(new Message("VAL715-E").getMessage());
					}

				} else {
					// 更新処理
					bean.setUpdateMode(1);

					isSuccess = controllerHelper.update(bean);

					if (isSuccess) {
						// 登録成功時
						info(new Message("VAL725-I").getMessage());

					} else {
						// 登録失敗時
						error(new Message("VAL720-E").getMessage());
					}

					// サイドメニューのツリーを取得
					CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);

					// The side menu is repainted only when CategoryTreeSideMenuPanel.get finds
					// one; in change mode this happens whether or not the update succeeded.
					if (sideMenu != null) {
						// サイドメニューの更新
						target.addComponent(sideMenu.getCategoryTree());
					}

				}

			} catch (final DocumalException e) {
				// エラーハンドル
				DocumalErrorHandler.error(e, CategoryDetailDetailPanel.this);
			}

			// False when insert or update reports failure, or when a DocumalException goes to the
			// error handler.
			return isSuccess;
		}

		/**
		 * フォームを再表示.
		 *
		 * @param target Ajaxターゲット.
		 */
		private void reset(final AjaxRequestTarget target) {
			// initBean must run before init, because init builds every component from bean.
			initBean();

			init();

			// サイドメニューのツリーを取得
			CategoryTreeSideMenuPanel sideMenu = CategoryTreeSideMenuPanel.get(this);

			if (sideMenu != null) {
				// サイドメニューの更新
				target.addComponent(sideMenu.getCategoryTree());
			}
		}
	}

	/**
	 * タブ切替時にサブミットするフォームを取得.
	 *
	 * @return フォーム
	 */
	public final Form<?> getTabSubmitForm() {
		// Returns the CategoryForm that initPanel added under FORM_ID.
		return (Form<?>) get(FORM_ID);
	}

	/**
	 * {@inheritDoc}
	 */
	public final boolean onTabSubmit(final AjaxRequestTarget target, final Form<?> form) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}

		boolean isSuccess = false;

		// Any form that is not a CategoryForm leaves the result false.
		if (form instanceof CategoryForm) {
			// 登録処理
			if (((CategoryForm) form).defaultBean != null) {
				// Only in change mode, where defaultBean is set, does an unchanged bean count as
				// success without calling regist; in add mode every tab switch saves.
				if (((CategoryForm) form).bean.compare(((CategoryForm) form).defaultBean)) {
					// 変更前と変更後が同一の場合はそのまま成功とする
					isSuccess = true;
				} else {
					isSuccess = ((CategoryForm) form).regist(target);
				}
			} else {
				isSuccess = ((CategoryForm) form).regist(target);
			}
		}

		return isSuccess;
	}

	/**
	 * サブミット前処理.
	 *
	 * @param target Ajaxターゲット
	 * @param form フォーム
	 */
	public final void onBeforeSubmit(final AjaxRequestTarget target, final Form<?> form) {

		if (form instanceof CategoryForm) {
			if (((CategoryForm) form).defaultBean != null) {
				// Clears the log memo when nothing changed, the same case in which onTabSubmit
				// skips regist.
				if (((CategoryForm) form).bean.compare(((CategoryForm) form).defaultBean)) {
					// 変更前と変更後が同一の場合はログメモをnullとしておく
					((CategoryForm) form).setLogMemo(null);

				}
			}

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String getFunctionCode() {
		return "RCATF020";
	}

	/**
	 * タブを生成.
	 *
	 * @param title タイトル
	 * @param inOut 画面の入出力項目
	 * @return タブ
	 */
	public static final Tab createTab(final String title,
		final IModel<CategoryDetailInOut> inOut) {
		return new Tab(new Model<String>(title), inOut);
	}

	/**
	 * 手順書設定.
	 */
	private static class MaoSettingPanel extends WebMarkupContainer {
		/** serialVersionUID . */
		private static final long serialVersionUID = 1L;

		/** bean． */
		private CategoryDetailBean bean;

		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            ID
		 * @param argBean
		 *            CategoryDetailBean
		 */
		public MaoSettingPanel(final String id, final CategoryDetailBean argBean) {
			// The label and ParMaoSettingPanel each get their own Model over the same getMaoSeti
			// value.
			super(id);
			this.bean = argBean;
			init();
		}

		/**
		 * 初期化 .
		 */
		private void init() {
			// ラベル
			add(new Component[] {
				new CmpItemLabel("lbMaoSeti", new Model<>(bean.getMaoSeti()))
			});

			// 登録画面パーツ
			Component cmp = new ParMaoSettingPanel("maoSetiPanel", new Model<>(bean.getMaoSeti()));
			add(new Component[] {
				cmp
			});

		}
	}

	/**
	 * Called by the background task for each step; it clears the error flag, so a normal report
	 * after an error is not shown as failed.
	 */
	public final synchronized void onEvnet(final int argProgress, final String argMessage) {
		// プログレスバーのステップ処理
		progress = argProgress;
		progressMessgae = argMessage;
		isProgressError = false;
	}

	/**
	 * Called on failure; it sets the same fields as onEvnet but raises the error flag that the
	 * bar's model passes into ExtProgression.
	 */
	public final synchronized void onEvnetError(final int argProgress, final String argMessage) {
		// プログレスバーのエラー処理
		progress = argProgress;
		progressMessgae = argMessage;
		isProgressError = true;
	}

	/**
	 * Synchronized like the setters, so onFinished reads a message written by the background
	 * thread.
	 */
	public final synchronized String getProgressMessage() {
		// プログレスバーメッセージ取得
		return progressMessgae;
	}

}
