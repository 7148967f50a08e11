/*
 * Shows the detail screen for one service and, when its status is "50", lets the user edit part of
 * its schedule and settings. The panel adds a single form. The form's constructor loads a
 * SysServiceDetailBean through SysServiceDetailControllerHelper, using the service ID from the
 * model's input, and then builds labels and inputs from that bean. The isStop flag, computed once
 * from the status, decides for each field whether an editable component or a read-only label is
 * added, and whether the register button is visible. The seven weekday checkbox values are kept in
 * exeWeekLocals while the form is built. The register button later reads them back, joins them
 * into the bean, validates the interval and updates through the same helper.
 */
package com.belnonex.pd.v4.view.internal.sys.service.detail;

import com.belnonex.pd.svc.service.ServiceProp;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.sysservice.SysServiceDetailBean;
import com.belnonex.pd.v4.controller.sysservice.SysServiceDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyService;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス詳細コンテンツパネル
 * 
 * 
 */
public final class SysServiceDetailContentPanel
                extends AbstractInternalContentPanel<SysServiceDetailInOut> {

    /** シリアルバージョンID. */
    private static final long serialVersionUID = 1L;

    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory
                    .getLogger(SysServiceDetailContentPanel.class);

    /** フォームID. */
    private static final String FORM_ID = "sysServiceDetailForm";

    /** チェックボックス使用 */
    private static final String CHECKBOX_ON = "1";

    /** チェックボックス未使用 */
    private static final String CHECKBOX_OFF = "0";

    /** フラグ コンテンツの Array */
    private static final String[] EXE_WEEK_FLG = { "1", "2", "3", "4", "5", "6", "7" };

    /** チェックボックスのローカル変数 */
    private ValLocalValueString exeWeekLocalValue ;

    /** チェックボックスのローカル変数 Array */
    private ArrayList<ValLocalValueString> exeWeekLocals = new ArrayList<>();

    /**
     * コンストラクタ.
     * 
     * @param argId
     *            パネルID
     * @param argModel
     *            モデル
     */
    public SysServiceDetailContentPanel(final String argId,
                    final IModel<SysServiceDetailInOut> argModel) {
        super(argId, argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initPanel() {
        // The form gets the panel's own model, so it reads the same InOut whose input carries the
        // service ID to load.
        add(new SysServiceForm(FORM_ID, getModel()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFunctionCode() {
        return "RSYSF120";
    }

    /**
     * 編集用フォーム.
     */
    private final class SysServiceForm extends CmpForm<SysServiceDetailInOut> {

        /** シリアルバージョンID. */
        private static final long serialVersionUID = 1L;

        /** コントローラーのヘルパー. */
        private SysServiceDetailControllerHelper controllerHelper = new SysServiceDetailControllerHelper();

        /**
         * コンストラクタ.
         * 
         * @param argId
         *            フォームID
         * @param argModel
         *            モデル
         */
        public SysServiceForm(final String argId,
                        final IModel<SysServiceDetailInOut> argModel) {
            super(argId, argModel);

            // If loading the bean throws, the error is reported on the panel and the user is sent
            // back to the previous page. init is never reached in that case, so none of the field
            // components are added.
            try {
                // バインド情報を作成
                final SysServiceDetailBean bean = this.controllerHelper
                                .create(new KeyService(argModel.getObject().getInput().getSscSvid()));
                // バインドを初期化
                init(bean);
            } catch (final DocumalException e) {
                DocumalErrorHandler.error(e, SysServiceDetailContentPanel.this);
                SysServiceDetailContentPanel.this.returnPrevPage();
            }
        }

        /**
         * Formの初期化
         * 
         * @param bean
         *            バインド情報
         */
        private void init(final SysServiceDetailBean bean) {
        	// The status is compared as a string, and only the exact value "50" turns on editing.
        	// Any other status shows every input as a label or with its edit flag off, and hides
        	// the register button.
        	boolean isStop = bean.getSscStat().getString().equals("50");

            // サービス名
            add(new CmpItemLabel("lbSscKinm", new Model<>(bean.getSscKinm())));
            add(new CmpLabel("sscKinm", new Model<>(bean.getSscKinm())));

            // サービスID
            add(new CmpItemLabel("lbSscSvid", new Model<>(bean.getSscSvid())));
            add(new CmpLabel("sscSvid", new Model<>(bean.getSscSvid())));

            // サービス名称
            add(new CmpItemLabel("lbSscNamm", new Model<>(bean.getSscNamm())));
            add(new CmpLabel("sscNamm", new Model<>(bean.getSscNamm())));

            // サービス状態
            add(new CmpItemLabel("lbSscStat", new Model<>(bean.getSscStat())));
            add(new CmpLabelChoice("sscStat",new Model<>(bean.getSscStat())));

            // 実行タイプ
            add(new CmpItemLabel("lbExeClas", new Model<>(bean.getExeClas())));
            add(new CmpLabelChoice("exeClas", new Model<>(bean.getExeClas())));

            // 実行モード
			Component cmp;
            // Execution mode becomes a radio choice only when the status is "50" and the execution
            // type value is "0". For example, status "50" with type "1" still gets a read-only
            // label choice.
            if (isStop && bean.getExeClas().getValue().equals("0")) {
    			cmp = new CmpFeedbackRadioChoice("exeMode", new Model<>(bean.getExeMode()));
			} else {
	            cmp = new CmpLabelChoice("exeMode", new Model<>(bean.getExeMode()));
			}
            add(new CmpItemLabel("lbExeMode", new Model<>(bean.getExeMode())));
            add(cmp);

            // 実行間隔
            add(new CmpItemLabel("lbExeInte", new Model<>(bean.getExeInte())));
            // The interval's edit flag needs status "50" and any execution type except "2". With
            // type "2" the field is shown but not editable, even when the status is "50".
            boolean isEdit = isStop && !bean.getExeClas().getValue().equals("2");
            add(new CmpStandardFeedbackTextField("exeInte",
            									new Model<>(bean.getExeInte())).setEditFlag(isEdit));

            // 実行曜日
            // 実行曜日項目名
            add(new CmpItemLabel("lbExeWeek", new Model<>(bean.getExeWeek())));

            // 実行曜日データ取得
            String exeWeekdata = bean.getExeWeek().getString();
            // A missing weekday string is treated as empty, so every indexOf below returns -1 and
            // all seven days start off.
            if (exeWeekdata == null) {
                exeWeekdata = "";
            }
            // 実行曜日分チェックボックス生成
            for (int i = 1; i < EXE_WEEK_FLG.length + 1; i++) {
            	// Each day i from 1 to 7 gets a fresh local value named after its number. In the
            	// "50" case it is stored in exeWeekLocals at index i-1, and the submit handler
            	// depends on that position to map a box back to its day flag.
            	if (isStop) {
	                // ローカル変数名作成
	                final String exeWeekString = "LOCAL_EXE_WEEK_" + String.valueOf(i) + "_STRING";
	                // ローカル変数作成
	                exeWeekLocalValue = ValLocalValueCreator.createValueString(exeWeekString);
	                // 実行曜日にフラグが入っているかチェックする
	                if (exeWeekdata.indexOf(EXE_WEEK_FLG[i - 1]) >= 0) {
	                    // The saved string is searched for each flag as a substring, so a stored
	                    // value of "2,4" switches on boxes 2 and 4 and leaves the other five at
	                    // "0".
	                    exeWeekLocalValue.setValue(CHECKBOX_ON);
	                } else {
	                    exeWeekLocalValue.setValue(CHECKBOX_OFF);
	                }
	                // チェックボックス設定
	                cmp = new CmpFeedbackCheckBox("exeWeekCheckBox" + String.valueOf(i),
	                								new Model<>(exeWeekLocalValue));
	                exeWeekLocals.add(exeWeekLocalValue);
            	} else {
	                // ローカル変数名作成
	                final String exeWeekString = "LOCAL_EXE_WEEK_" + String.valueOf(i) + "_STRING";
	                // ローカル変数作成
	                exeWeekLocalValue = ValLocalValueCreator.createValueString(exeWeekString);
	                // 実行曜日にフラグが入っているかチェックする
	                if (exeWeekdata.indexOf(EXE_WEEK_FLG[i - 1]) >= 0) {
	                    // For display only, the value becomes the day's own flag or a single
	                    // space, and this branch adds nothing to exeWeekLocals.
	                    exeWeekLocalValue.setValue(EXE_WEEK_FLG[i - 1]);
	                } else {
	                    exeWeekLocalValue.setValue(" ");
	                }
	                // ラベル設定
	                cmp = new CmpLabelChoice("exeWeekCheckBox" + String.valueOf(i),
	                								new Model<>(exeWeekLocalValue));
            	}
                // cmp is the variable reused from the execution-mode block; here it holds
                // whichever weekday component this iteration built, checkbox or label.
                add(cmp);
            }

            // The remaining fields are added by addColumn with the same isStop flag, before the
            // two buttons are created.
            addColumn(bean, isStop);

            // 戻るボタン
            add(new CmpAjaxCancelLinkButton("returnButton") {

                /** シリアルバージョンID. */
                private static final long serialVersionUID = 1L;

                /*
                 * (非 Javadoc)
                 * 
                 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton#
                 * onClick(org.apache.wicket.ajax.AjaxRequestTarget)
                 */
                @Override
                protected void onClick(final AjaxRequestTarget argTarget) {
                    // 前の画面に戻る
                    SysServiceDetailContentPanel.this.returnPrevPage();
                }
            });

            // 登録ボタン
            CmpAjaxRegistrationSubmitButton cmpRegButton = new CmpAjaxRegistrationSubmitButton("submitButton", this) {
                /** シリアルバージョンID. */
                private static final long serialVersionUID = 1L;

                /*
                 * (非 Javadoc)
                 * 
                 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRegistrationSubmitButton#
                 * onSubmit(org.apache.wicket.ajax.AjaxRequestTarget, org.apache.wicket.markup.html.form.Form)
                 */
                @Override
                protected void onSubmit(final AjaxRequestTarget argTarget, final Form<?> argForm) {

                    // This only runs from the register button, which is visible just in the "50"
                    // case, so exeWeekLocals holds exactly the seven entries filled in init.
                    try {
                        // チェックボックスの選択されている項目を文字列にする。
                        String exeWeekString = "";
                        // Ticked days are joined in day order. For example, boxes 1, 3 and 5
                        // ticked give "1,3,5", and no boxes ticked give an empty string.
                        for (int i = 1; i < EXE_WEEK_FLG.length + 1; i++) {
                            // チェックボックスの値を取得する
                            exeWeekLocalValue = exeWeekLocals.get(i - 1);
                            // 選択されている項目を文字列にする
                            if (exeWeekLocalValue.getValue().equals("1")) {
                                // A comma is added only before the second and later days, so the
                                // result never starts or ends with one.
                                if (exeWeekString.length()  > 0)  {
                                    exeWeekString += ",";
                                }
                                exeWeekString += EXE_WEEK_FLG[i - 1];
                            }
                        }
                        // The joined string replaces the bean's weekday value before validation,
                        // so the update below saves the user's current choice rather than the
                        // loaded one.
                        bean.getExeWeek().setValue(exeWeekString);

                        // 入力値チェック
                        boolean isOk = SysServiceForm.this.checkInput(bean);

                        // OKの時だけ登録
                        if (isOk) {
                            // 登録
                            isOk = SysServiceForm.this.controllerHelper.update(bean);
                        }

                        // OKだったらリダイレクトする。
                        if (isOk) {
                            // 前の画面に戻る
                            SysServiceDetailContentPanel.this.returnRedirectPrevPage();
                        } else {
                            // NGだったらTrace
                            if (LOGGER.isTraceEnabled()) {
                                // This is reached when validation fails or update returns false.
                                // No redirect happens, so the page stays open with any messages
                                // that were raised.
                                LOGGER.trace("登録時警告終了.");
                            }
                        }
                    } catch (final DocumalException e) {
                        // A DocumalException from the update is reported on the panel, and the
                        // user stays on this page.
                        DocumalErrorHandler.error(e, SysServiceDetailContentPanel.this);
                    }
                }
            };
            // Registration is offered only in the "50" case, which matches the only case where the
            // weekday values are checkboxes.
            cmpRegButton.setVisible(isStop);
            add(cmpRegButton);
        }

        /**
         * 入力チェック
         * 
         * @param bean
         *            入力データ
         * @return true:登録OK false:登録NG
         */
        private boolean checkInput(final SysServiceDetailBean bean) {

            // 実行間隔が0より大きい
            if (bean.getExeInte().getValue() <= 0) {
                // 警告メッセージ表示
                final Object[] params = { bean.getExeInte().getName(), bean.getExeInte().getString(), "0" };
                // An interval of zero or less is rejected, for example -5 or 0. The message
                // receives the field name, the entered text and "0" as the bound, and returning
                // false stops update from running.
                error(new Message("VAL075-E", params).getMessage());
                return false;
            }

            // 全OKの場合
            return true;
        }

        /**
         * カラム作成
         * 
         * @param bean
         *            サービス詳細ベース
         * @param isStop
         *            サービス停止中か
         */
        private void addColumn(final SysServiceDetailBean bean, boolean isStop) {

            // 実行時刻
            add(new CmpItemLabel("lbExeTime", new Model<>(bean.getExeTime())));
            // Execution time is editable whenever the status is "50", unlike mode and interval,
            // which also depend on the execution type.
            add(new CmpStandardFeedbackTextField("exeTime", new Model<>(bean.getExeTime())).setEditFlag(isStop));

            // 最終実行日
            add(new CmpItemLabel("lbExeLymd", new Model<>(bean.getExeLymd())));
            add(new CmpLabel("exeLymd", new Model<>(bean.getExeLymd())));

            // 自動調整
    		Component cmp;
            // Auto adjustment follows the same radio-or-label pattern as execution mode, but
            // depends only on the status.
            if (isStop) {
    			cmp = new CmpFeedbackRadioChoice("sscAsta", new Model<>(bean.getSscAsta()));
			} else {
	            cmp = new CmpLabelChoice("sscAsta", new Model<>(bean.getSscAsta()));
			}
            add(new CmpItemLabel("lbSscAsta", new Model<>(bean.getSscAsta())));
            add(cmp);

            // 多重起動禁止
            add(new CmpItemLabel("lbMulClas", new Model<>(bean.getMulClas())));
            add(new CmpLabelChoice("mulClas", new Model<>(bean.getMulClas())));

            // 多重起動最大数
            add(new CmpItemLabel("lbMulMaxi", new Model<>(bean.getMulMaxi())));
            // The maximum number of concurrent runs is editable only when the status is "50" and
            // the multiple-start value is "0". The multiple-start setting itself is always shown
            // as a label.
            boolean isEdit = isStop && bean.getMulClas().getValue().equals("0");
            add(new CmpStandardFeedbackTextField("mulMaxi", new Model<>(bean.getMulMaxi())).setEditFlag(isEdit));

            // 多重起動実行数
            add(new CmpItemLabel("lbMulNown", new Model<>(bean.getMulNown())));
            add(new CmpLabel("mulNown", new Model<>(bean.getMulNown())));

            // サービスメッセージ
            add(new CmpItemLabel("lbSscSmse", new Model<>(bean.getSscSmse())));
            ValueString sscSmseData = bean.getSscSmse();
            add(new CmpStandardFeedbackTextArea("sscSmse",
            									new Model<>(sscSmseData)).setEditFlag(isStop));

            // サービスメッセージ言語コード
            add(new CmpItemLabel("lbSscSmex", new Model<>(bean.getSscSmex())));

            // 表示内容取得
            final ServiceProp sscSmexProp = new ServiceProp(bean.getSscSmex().getString(), null);
            // The language code is not shown as stored. A ServiceProp is built from it with a null
            // second argument, and the label shows that object's display status text.
            add(new ExtLabel("sscSmex", new Model<>(sscSmexProp.getDisplayStatus())));

            // サービスオプション情報
            add(new CmpItemLabel("lbSscOpti", new Model<>(bean.getSscOpti())));
            // Option info, like the service message above, is a text area whose edit flag follows
            // the status alone.
            add(new CmpStandardFeedbackTextArea("sscOpti",
            									new Model<>(bean.getSscOpti())).setEditFlag(isStop));
        }
    }
}
