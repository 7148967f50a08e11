/*
 * Runs a system export and shows its progress with a bar. The form offers a drop-down of export
 * kinds. Submitting starts the bar and a background thread that calls the export controller's
 * doTask with the chosen kind, an output directory and this panel. The panel implements the
 * progress event interface. Its onEvnet and onEvnetError write progress, message and error flag
 * under the panel's lock, and the bar's model reads the same three fields under that lock. When
 * the bar finishes, it hides itself, shows the message in a browser alert and resets the progress
 * state.
 */
package com.belnonex.pd.v4.view.internal.sys.export.list;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.export.ExportFacilityController;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExportSubmitButton;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressBar;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressThread;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgression;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtProgressionModel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム転送出力コンテンツパネルクラスです。
 * @see SysExportListWebPage
 */
public final class SysExportListContentPanel extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> implements ExtIProgressBarProgressEvnet {

	/** シリアルバージョンUID。 */
	private static final long serialVersionUID = 1L;

	/** ロガーです。 		  */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysExportListContentPanel.class);

	/** フォームIDです。        */
	private static final String FORM_ID = "sysExportForm";

	/** プログレスバーの進捗率です。 	*/
	private volatile int progress = 0;
	/** プログレスバーのメッセージです。 */
	private volatile String progressMessgae = "";
	/** プログレスバーのエラー判定フラグです。 */
	private volatile boolean isProgressError = false;

	/**
	 * コンストラクタです。
	 * @param argId 入力値に応じたコンポーネントIDで、IDが一致しないとエラーになります。
	 */
	public SysExportListContentPanel(final String argId) {
		super(argId);
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel
	 * #initPanel()
	 */
	@Override
	public void initPanel() {
		// The form takes no model; its drop-down keeps its own model inside the form.
		this.add(new SysExportForm(FORM_ID));
	}

	/**
	 * 機能コードを取得する関数です。
	 * @return 機能コード。
	 */
	@Override
	public String getFunctionCode() {
		return "RDAMF020";
	}

	/**
	 * システム転送出力フォームクラスです。
	 * <br> 実行対象を選択して実行します。
	 */
	class SysExportForm extends CmpReasonForm<Void> {

		/** シリアルバージョンUID */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタです。
		 * @param argId フォームID
		 */
		SysExportForm(final String argId) {
			super(argId);

			init();
		}

		/**
		 * 初期化処理です。
		 */
		private void init() {

			// ドロップダウンチョイスモデル
			final IModel<IValue> duplicationModel = new Model(ValLocalValueCreator.createValueString("LOCAL_EXPORT_KIND_STRING"));

			// The progression model copies all three fields inside one block synchronized on the
			// panel, the same lock onEvnet and onEvnetError hold. A reader therefore never pairs a
			// progress value with the message or flag of a different event.
			ExtProgressBar bar = new ExtProgressBar("bar", new ExtProgressionModel() {
				//シリアルバージョンUID
				private static final long serialVersionUID = 1L;

				@Override
				public ExtProgression getProgression() {
					// 戻り値にプログレスバーの進捗率と、プログレスバーのエラーメッセージ(Error時)を設定する
					synchronized (SysExportListContentPanel.this) {
						return new ExtProgression(SysExportListContentPanel.this.progress, SysExportListContentPanel.this.progressMessgae,
								SysExportListContentPanel.this.isProgressError);
					}
				}
			}) {

				private static final long serialVersionUID = 1L;

				// 進捗が完了した時の動作
				@Override
				protected void onFinished(final AjaxRequestTarget argTarget) {

					// 非表示にする
					this.setVisible(false);
					// JavaScriptの文字列リテラルとして埋め込むためエスケープする
					String message = String.valueOf(SysExportListContentPanel.this.progressMessgae)
							.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
					// Alertを出力する
					argTarget.appendJavascript("alert('" + message + "')");
					// Resetting to PROGRESS_MIN with a null message also clears the error flag,
					// because onEvnet always sets it false, so the next export starts from a clean
					// state.
					SysExportListContentPanel.this.onEvnet(ExtProgression.PROGRESS_MIN, null);
				}
			};

			// プログレスバーの追加
			this.add(bar);
			// 非表示
			bar.setVisible(false);
			// 選択ドロップダウンチョイス
			this.add(new CmpFeedbackDropDownChoice("selectKind", duplicationModel));

			// 出力ボタン
			Component exportButton = new CmpAjaxExportSubmitButton("exportButton", this) {

				private static final long serialVersionUID = 1L;

				/**
				 * 送信処理です。
				 * @param argTarget AjaxRequestTarget
				 * @param argForm 当フォーム
				 */
				@Override
				protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {
					//重複処理防止
					if(!isEnabled()) {
						// A button that is not enabled starts no further export thread on a
						// repeated submit.
						return;
					}

					String sltClas = duplicationModel.getObject().toString();

					// 何も選択されていなかった場合
					if (sltClas == null) {
						// Reports message EXP030-E on the button and returns before the bar or the
						// thread is started.
						this.error(new Message("EXP030-E"));
						return;
					}

					// 出力先ディレクトリを取得
					String outputDir = DocumalApplication.getDataRootDirAbsolutePath("/data/export/dir");

					// The bar starts before the thread does, and outputDir is fixed at submit time
					// and captured by the thread's task.
					bar.start(argTarget);
					/* 転送出力制御を実行 */
					ExportFacilityController exportFacilityController = new ExportFacilityController();

					// プログレスバーを更新するスレッド
					ExtProgressThread thread = new ExtProgressThread(exportFacilityController, SysExportListContentPanel.this) {

						@Override
						public void doRunTask() {
							// A DocumalException sets the error flag and the exception message at
							// PROGRESS_MIN through onEvnetError, so the next progression read
							// carries them. The exception then goes to the error handler together
							// with this panel.
							try {

								// 抽出クラス
								String sltClas = duplicationModel.getObject().toString();

								((ExportFacilityController) this.getFacilityProgressBarController()).doTask(sltClas, outputDir, SysExportListContentPanel.this);

							} catch (DocumalException e) {
								// エラーメッセージ取得、設定
								SysExportListContentPanel.this.onEvnetError(ExtProgression.PROGRESS_MIN, e.getMessage());
								DocumalErrorHandler.error(e, SysExportListContentPanel.this);
							}
						}

					};

					// スレッドをスタート
					thread.start();
				}
			};

			// Ajaxで更新するためIdをセットするようにします。
			exportButton.setOutputMarkupId(true);

			this.add(exportButton);

			/* markupIdをセットします（Ajaxのターゲットにするため） */
			setOutputMarkupId(true);
		}
	}

	/**
	 * イベント発生時の処理です。
	 * @param argProgress 進捗率
	 * @param argMessage 進捗率の%と、プログレスバーに表示する文字列
	 */
	@Override
	public synchronized void onEvnet(int argProgress, String argMessage) {

		// 進捗率とメッセージを保存します。
		this.progress = argProgress;
		// Every normal event clears the error flag, so an event arriving after an error is no
		// longer shown as failed.
		this.progressMessgae = argMessage;

		// エラー判定フラグにfalseを設定します。
		this.isProgressError = false;
	}

	/**
	 * エラー発生時の処理です。
	 * @param argProgress 0%～100%のint型で進捗状況を表します。
	 * @param argMessage 進捗率の%と、プログレスバーに表示する文字列
	 */
	@Override
	public synchronized void onEvnetError(int argProgress, String argMessage) {

		// 進捗率とメッセージを保存します。
		this.progress = argProgress;
		// Writes the same fields as onEvnet but sets the flag; both methods are synchronized on
		// the panel.
		this.progressMessgae = argMessage;

		// エラー判定フラグにtrueを設定します。
		this.isProgressError = true;
	}

	/**
	 * プログレスバーのメッセージを取得します。
	 * @return プログレスバーに表示する文字列
	 */
	public String getProgressMessage() {
		// Reads the volatile field without the panel's lock, so it gets the latest message alone,
		// not as a set with progress and flag.
		return this.progressMessgae;
	}
}
