/*
 * Lets a user edit a PDF conversion settings string as one Wicket form component. The panel parses
 * its model string into a ServiceConvertPdfProp and copies the security, password, overlay,
 * target, signature and timestamp settings into per-field local value models. Those models are
 * bound to check boxes, radio choices, password and text fields, drop-downs and overlay
 * sub-panels, and configuration flags plus the license decide which groups are shown. AJAX
 * behaviors on three radio choices recompute which fields are required or enabled and redraw them.
 * On conversion, convertValue reads the children back into the same pdfProp and returns its
 * serialized form as the panel's new value.
 */
package com.belnonex.pd.v4.view.basic.parts.pdfsetting;

import com.belnonex.pd.svc.service.ServiceConvertPdfProp;
import com.belnonex.pd.utl.UtlFileV4;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackPasswordTextField;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.component.validator.CmpCompareValidator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.form.AjaxFormChoiceComponentUpdatingBehavior;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance owns one ServiceConvertPdfProp. The loaders read it into models during
 * construction, and convertValue writes the edited fields back into that same object, so it
 * carries both the parsed and the edited settings.
 */
public class ParPdfSettingPanel extends
        ExtFormComponentPanel<String> implements CmpILabelTarget {

    private static final long serialVersionUID = 1L;

    /**
     * Used only to log IOExceptions, from overlay serialization, from final saving and from
     * listing the identification directory.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(ParPdfSettingPanel.class);
    /**
     * Child id that getLabelTargetComponent returns, so that messages about the whole panel are
     * reported against that child.
     */
    private static final String COMPONENT_ID_PDFSETTINGPANEL = "pdfSettingPanel";
    /**
     * Wicket id given to the single container that holds the extended signature and timestamp
     * options.
     */
    private static final String CONTAINER_ID_PASSWORD = "pdfExtendedContainer";

    /**
     * Parsed settings for this panel. It is set once in initPanel from the incoming model string
     * and read by every loader, so initPanel must create it before calling any of them.
     */
    private ServiceConvertPdfProp pdfProp = null;

    /**
     * Java runs this field initializer after super(id, model) returns and before initPanel, so the
     * container already exists when initPanel and the required-flag helpers reach it.
     */
    private final Container pdfExtendedContainer = new Container(
            CONTAINER_ID_PASSWORD);

    /**
     * pdf Plus拡張オプション用コンテナ
     */
    private static class Container extends WebMarkupContainer {
        private static final long serialVersionUID = 1L;

        /**
         * @param id
         */
        public Container(String id) {
            // Only passes the id on; the class adds nothing to WebMarkupContainer beyond its own
            // type.
            super(id);
        }

    }

    /**
     * Constructor.
     * 
     * @param id
     * @param model
     */
    public ParPdfSettingPanel(String id, IModel<String> model) {
        // Delegates with false, so the target fields are hidden and convertValue never writes
        // include or exclude targets for panels built with this constructor.
        super(id, model);

        initPanel(id, model, false);
    }

    /**
     * Constructor.
     * 
     * @param id
     * @param model
     * @param istargetexcludeVisible
     */
    public ParPdfSettingPanel(String id, IModel<String> model,
            boolean istargetexcludeVisible) {
        // Same construction path as the two-argument constructor; only the target visibility
        // differs.
        super(id, model);

        // The flag controls both target text fields and both of their labels, not only the exclude
        // field as its name suggests.
        initPanel(id, model, istargetexcludeVisible);
    }

    /**
     * パネルの初期化
     * 
     * @param id
     * @param model
     * @param istargetexcludeVisible
     */
    private void initPanel(String id, IModel<String> model,
            boolean istargetexcludeVisible) {

        // モデルの生成
        IModel<IValue> securityModel = new Model(
                ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_STRING"));
        // Each model wraps a local value created from a key. The value also supplies a display
        // name: the password labels further down read getName() from these objects instead of a
        // resource key.
        IModel<IValue> refPasswordModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_REFPASSWPRD_STRING"));
        IModel<IValue> refPasswordConfModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_REFPASSWPRDCONF_STRING"));
        IModel<IValue> admPasswordModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_ADMPASSWPRD_STRING"));
        IModel<IValue> admPasswordConfModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_ADMPASSWPRDCONF_STRING"));
        IModel<IValue> securityPrintModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_PRINT_STRING"));
        IModel<IValue> securityChangeModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_CHANGE_STRING"));
        IModel<IValue> securityCopyModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_COPY_STRING"));
        IModel<IValue> securityAccessModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_ACCESS_STRING"));
        IModel<IValue> securityDownloadModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_DOWNLOAD_STRING"));
        IModel<IValue> securityDateModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_DATE_STRING"));
        IModel<IValue> securityDateRangeModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SECURITY_DATE_RANGE_STRING"));
        // Overlay models hold raw strings rather than IValue objects. Each receives the saved form
        // of one child property and stays null when that child is absent.
        IModel<String> overlayHeaderModel = new Model();
        IModel<String> overlayFooterModel = new Model();
        IModel<String> overlayWatermarkModel = new Model();
        IModel<IValue> targetincludeModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TARGETINCLUDE_STRING"));
        IModel<IValue> targetexcludeModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TARGETEXCLUDE_STRING"));

        // HTML変換しない
        setEscapeModelStrings(false);

        // オプション設定のプロパティ
        this.pdfProp = new ServiceConvertPdfProp(
                this.getDefaultModelObjectAsString());
        // ラベルをセットする
        this.setValueModelSecurity(securityModel, securityPrintModel,
                securityChangeModel, securityCopyModel, securityAccessModel,
                securityDownloadModel, securityDateModel, securityDateRangeModel);
        // The stored passwords fill the password fields and their confirmations, as every other
        // field is filled from pdfProp, so that convertValue writes them back unchanged.
        String userPass = this.pdfProp.getValue("/security/userpass");
        String ownerPass = this.pdfProp.getValue("/security/ownerpass");
        refPasswordModel.getObject().setString(userPass);
        refPasswordConfModel.getObject().setString(userPass);
        admPasswordModel.getObject().setString(ownerPass);
        admPasswordConfModel.getObject().setString(ownerPass);
        // Overlay strings are loaded here, before the ParPdfSettingOverlayPanel instances below
        // are given these models.
        this.setValueModelOverlay(overlayHeaderModel, overlayFooterModel,
                overlayWatermarkModel);
        // Only children that are present fill their model; with no targetinclude or targetexclude
        // child, the model keeps its created value.
        this.setValueModeltarget(targetincludeModel, targetexcludeModel);

        // ターゲット
        final CmpFeedbackTextField targetinclude = new CmpFeedbackTextField(
                "targetinclude", targetincludeModel, true);
        final CmpFeedbackTextField targetexclude = new CmpFeedbackTextField(
                "targetexclude", targetexcludeModel, true);
        // Both target fields are added even when they will be hidden, so the label lookups below
        // and the get calls in convertValue always find them.
        this.add(targetexclude);
        this.add(targetinclude);
        this.add(new CmpItemLabel("lbtargetinclude", targetincludeModel,
                targetinclude));
        this.add(new CmpItemLabel("lbtargetexclude", targetexcludeModel,
                targetexclude));
        // Hiding runs after the labels are added because it looks them up through get by id.
        // convertValue checks the visibility of targetinclude to decide whether to write targets.
        if (!istargetexcludeVisible) {
            // targetinclude,lbtargetinclude,lbtargetexcludeを非表示に。
            targetinclude.setVisible(false);
            targetexclude.setVisible(false);
            this.get("lbtargetinclude").setVisible(false);
            this.get("lbtargetexclude").setVisible(false);
        }

        // Security チェックボックス
        final CmpFeedbackCheckBox securityPrintCheckBox = new CmpFeedbackCheckBox(
                "securityPrint", securityPrintModel);
        // Each wrapper holds an inner component with id checkBox, which setEnabledSecurityCheckBox
        // reaches directly to clear the rendered state.
        final CmpFeedbackCheckBox securityChangeCheckBox = new CmpFeedbackCheckBox(
                "securityChange", securityChangeModel);
        final CmpFeedbackCheckBox securityCopyCheckBox = new CmpFeedbackCheckBox(
                "securityCopy", securityCopyModel);
        final CmpFeedbackCheckBox securityAccessCheckBox = new CmpFeedbackCheckBox(
                "securityAccess", securityAccessModel);
        final CmpFeedbackCheckBox securityDownloadCheckBox = new CmpFeedbackCheckBox(
                "securityDownload", securityDownloadModel);
        final CmpFeedbackCheckBox securityDateCheckBox = new CmpFeedbackCheckBox(
                "securityDate", securityDateModel);
        // These must be children of this panel before the configuration block below and
        // convertValue look them up by id.
        this.add(securityPrintCheckBox);
        this.add(securityChangeCheckBox);
        this.add(securityCopyCheckBox);
        this.add(securityAccessCheckBox);
        this.add(securityDownloadCheckBox);
        this.add(securityDateCheckBox);

        // エラーチェック対象
        final CmpFeedbackPasswordTextField admPassword = new CmpFeedbackPasswordTextField(
                "admPassword", admPasswordModel, true);
        // The administrator password pair is created before the radio choice because the AJAX
        // handler redraws these text fields. Their required flag lives in the two models, which
        // setSecurityTypeNotNull sets.
        final CmpFeedbackPasswordTextField admPasswordConfirm = new CmpFeedbackPasswordTextField(
                "admPasswordConfirm", admPasswordConfModel, true);

        // ラジオボタン
        final CmpFeedbackRadioChoice security = new CmpFeedbackRadioChoice(
                "security", securityModel);
        // Must be added before the helper calls below, since setSecurityTypeNotNull and
        // setEnabledSecurityCheckBox find this component with get("security") and read its model
        // string.
        this.add(security);
        // The change event comes from the inner radio component, so the AJAX behavior is attached
        // to it and not to the feedback wrapper.
        final CmpAbstractRadioChoice<CmpAbstractChoice.Choice> radioChoice = security
                .getRadioChoice();

        final CmpFeedbackRadioChoice securityDateRangeRadioChoice = new CmpFeedbackRadioChoice(
                "securityDateRange", securityDateRangeModel);
        // The expiry range radio is enabled and disabled together with the permission checkboxes,
        // but its value is never cleared.
        this.add(securityDateRangeRadioChoice);

        // Initial pass with the loaded security value. With "1" the administrator passwords become
        // required and the permission controls enabled. With any other value the boxes are reset
        // to "0" and disabled. The AJAX handler repeats these two calls whenever the choice
        // changes.
        setSecurityTypeNotNull(admPasswordModel, admPasswordConfModel);
        setEnabledSecurityCheckBox(securityPrintCheckBox,
                securityChangeCheckBox, securityCopyCheckBox,
                securityAccessCheckBox, securityDownloadCheckBox,
                securityDateCheckBox,securityDateRangeRadioChoice);
        // The reference password pair is created here, after the helpers, because nothing above
        // depends on it.
        final CmpFeedbackPasswordTextField refPassword = new CmpFeedbackPasswordTextField(
                "refPassword", refPasswordModel, true);
        final CmpFeedbackPasswordTextField refPasswordConfirm = new CmpFeedbackPasswordTextField(
                "refPasswordConfirm", refPasswordConfModel, true);
        // The confirmation field carries a compare validator pointing at the reference password
        // field. Every password pair in this panel uses the same pattern.
        refPasswordConfirm.getTextField().add(
                new CmpCompareValidator(refPasswordConfirm.getTextField(),
                        refPassword.getTextField()));

        this.add(refPassword);
        this.add(refPasswordConfirm);
        // The visibility of lbSecurity later acts as the switch for the whole security group: the
        // AJAX behavior is attached, and convertValue reads the security fields, only while it is
        // visible.
        this.add(new CmpItemLabel("lbSecurity", securityModel, refPassword));
        this.add(new ExtLabel("lbRefPassword", (refPasswordModel
                .getObject()).getName()));

        admPasswordConfirm.getTextField().add(
                new CmpCompareValidator(admPasswordConfirm.getTextField(),
                        admPassword.getTextField()));

        this.add(admPassword);
        this.add(admPasswordConfirm);
        this.add(new ExtLabel("lbAdmPassword", (admPasswordModel
                .getObject()).getName()));
        
        // ---------------------------------------------------------------------
        // 権限設定可否の制御
        // ---------------------------------------------------------------------
        // サービス版 + itext無効の場合権限設定は出来ない
        boolean isOptionVisible = true;
        // Three outcomes. SaaS without iText hides the security label and the download and date
        // controls, and turns off header and footer options. SaaS with iText but no JavaScript
        // hides only download and date. The embedded build hides download and date when either
        // iText or JavaScript is off.
        if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
            // サービス版の場合
            if (!DocumalConfig.getInstance().getBoolean("v4.config.itext.enabled")) {
                // Itext無効
                this.get("lbSecurity").setVisible(false);
                this.get("securityDownload").setVisible(false);
                this.get("securityDate").setVisible(false);
                this.get("securityDateRange").setVisible(false);
                // Only this branch clears the flag that is passed to the header and footer overlay
                // panels.
                isOptionVisible = false;
            } else if (!DocumalConfig.getInstance().getBoolean(
                    "v4.config.itext.javascript.enabled")) {
                // Itext JavaScript無効(ダウンロード/期限)
                this.get("securityDownload").setVisible(false);
                this.get("securityDate").setVisible(false);
                this.get("securityDateRange").setVisible(false);
            }
        } else { // 以降は組込み版の処理。
            // In the embedded build the security label stays visible even with iText off, so the
            // basic permissions and passwords remain editable.
            if (!DocumalConfig.getInstance().getBoolean("v4.config.itext.enabled")
                    || !DocumalConfig.getInstance().getBoolean(
                            "v4.config.itext.javascript.enabled")) {
                // Itext無効またはJavascript無効の場合(ダウンロード/期限)
                this.get("securityDownload").setVisible(false);
                this.get("securityDate").setVisible(false);
                this.get("securityDateRange").setVisible(false);
            }
        }

        // Checked after the configuration block, so the result already reflects the hiding above.
        // When it is false, the security choice has no AJAX behavior at all.
        if (this.get("lbSecurity").isVisible()) {
            // セキュリティが有効の場合のイベント設定
            radioChoice.add(new AjaxFormChoiceComponentUpdatingBehavior() {

                private static final long serialVersionUID = 1L;

                @Override
                protected final void onUpdate(final AjaxRequestTarget target) {

                    // Reruns the initial required and enabled passes with the newly posted
                    // security value, then adds every affected component to the AJAX target so
                    // that the browser redraws them.
                    setSecurityTypeNotNull(admPasswordModel, admPasswordConfModel);
                    target.addComponent(admPassword.getTextField());
                    target.addComponent(admPasswordConfirm.getTextField());

                    setEnabledSecurityCheckBox(securityPrintCheckBox,
                            securityChangeCheckBox, securityCopyCheckBox,
                            securityAccessCheckBox, securityDownloadCheckBox,
                            securityDateCheckBox,securityDateRangeRadioChoice);

                    // For each checkbox the component redrawn is its label target component, not
                    // the wrapper itself.
                    target.addComponent(securityPrintCheckBox
                            .getLabelTargetComponent());
                    target.addComponent(securityChangeCheckBox
                            .getLabelTargetComponent());
                    target.addComponent(securityCopyCheckBox
                            .getLabelTargetComponent());
                    target.addComponent(securityAccessCheckBox
                            .getLabelTargetComponent());
                    target.addComponent(securityDownloadCheckBox
                            .getLabelTargetComponent());
                    target.addComponent(securityDateCheckBox
                            .getLabelTargetComponent());

                    // Only the inner radio of the date range is redrawn to show its new enabled
                    // state.
                    target.addComponent(securityDateRangeRadioChoice.getRadioChoice());
                    
                }
            });
        }

        // Overlay
        final ParPdfSettingOverlayPanel pdfOverlayPanelHeader = new ParPdfSettingOverlayPanel(
                "overlayHeader", overlayHeaderModel,
                ParPdfSettingOverlayPanel.OVERLAY_TYPE.HEADER, isOptionVisible);
        final ParPdfSettingOverlayPanel pdfOverlayPanelFooter = new ParPdfSettingOverlayPanel(
                "overlayFooter", overlayFooterModel,
                ParPdfSettingOverlayPanel.OVERLAY_TYPE.FOOTER, isOptionVisible);
        // The watermark panel always receives false, whatever isOptionVisible is, while the header
        // and footer panels follow that flag.
        final ParPdfSettingOverlayPanel pdfOverlayPanelWatermark = new ParPdfSettingOverlayPanel(
                "overlayWatermark", overlayWatermarkModel,
                ParPdfSettingOverlayPanel.OVERLAY_TYPE.WATERMARK, false);
        this.add(pdfOverlayPanelHeader);
        this.add(pdfOverlayPanelFooter);
        this.add(pdfOverlayPanelWatermark);
        // The extended container is built last and is added even when it is invisible, so its
        // children exist whenever convertValue looks them up.
        this.add(createPdfExtendedContainer());

    }
    
    

    /**
     * pdf Plusのオプションパネルを生成します。
     * 
     * @return
     */
    private Container createPdfExtendedContainer() {
        // Makes Wicket render an id on the container's markup, which AJAX updates of a component
        // depend on.
        pdfExtendedContainer.setOutputMarkupId(true);

        // オプション由来の可視制御
        DocumalLicenseManager licenseManager =  DocumalLicenseManager.getInstance();
        // Visible only with the extended license and outside SaaS. This runs before the
        // required-flag helpers further down because both of them return early while the container
        // is hidden.
        pdfExtendedContainer.setVisible(licenseManager.isPdfExtended() && !DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled"));

        // These models are local to this method. Later the AJAX behaviors reach them through
        // captured variables, and convertValue reaches them through the components that hold them.
        IModel<IValue> signatureModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATURE_STRING"));
        IModel<IValue> signUserNameModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATUREUSERNAME_STRING"));
        IModel<IValue> signLocationModel  = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATURELOCATION_STRING"));
        IModel<IValue> signReasonModel  = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATUREREASON_STRING"));
        IModel<IValue> signPasswordModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATUREPASS_STRING"));
        IModel<IValue> signPasswordConfModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATUREPASSCONF_STRING"));
        IModel<IValue> signUserNameCheckModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATUREUSERNAME_CHECK_STRING"));
        IModel<IValue> signLocationCheckModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATURELOCATION_CHECK_STRING"));
        IModel<IValue> signReasonCheckModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_SIGNATUREREASON_CHECK_STRING"));
        IModel<IValue> timeStampModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMESTAMP_STRING"));
        IModel<IValue> timeUserNameModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEUSERNAME_STRING"));
        IModel<IValue> timeLocationModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMELOCATION_STRING"));
        IModel<IValue> timeReasonModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEREASON_STRING"));
        IModel<IValue> timePasswordModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEEPASS_STRING"));
        IModel<IValue> timePasswordConfModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEEPASSCONF_STRING"));
        IModel<IValue> timeServerUrlModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMESERVERURL_STRING"));
        IModel<IValue> timelicenseIdModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMELICENSEID_STRING"));
        IModel<IValue> timelicensePassModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEELICENSEPASS_STRING"));
        IModel<IValue> timelicensePassConfModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEELICENSEPASSCONF_STRING"));
        IModel<IValue> timeUserNameCheckModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEUSERNAME_CHECK_STRING"));
        IModel<IValue> timeLocationCheckModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMELOCATION_CHECK_STRING"));
        IModel<IValue> timeReasonCheckModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIMEREASON_CHECK_STRING"));
        IModel<IValue> idFileModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_ID_FILE_STRING"));
        IModel<IValue> timeIdFileModel = new Model(ValLocalValueCreator.createValueString("LOCAL_PDFSETTING_TIME_ID_FILE_STRING"));

        // 値の設定        
        setValueModelSignature(signatureModel,signUserNameModel,signLocationModel,signReasonModel,
                signPasswordModel,idFileModel);
        // Applies the same type-to-model mapping as setValueModelSignature again, then sets the
        // three display checkboxes. Both methods return early when there is no signature child.
        setValueModelSignatureVisible(signatureModel,signUserNameCheckModel,signLocationCheckModel,signReasonCheckModel);
        
        setValueModelTimeStamp(timeStampModel,timeUserNameModel,timeLocationModel,timeReasonModel,
                timePasswordModel,timeServerUrlModel,timelicenseIdModel,timelicensePassModel,timeIdFileModel);
        // Mirrors the signature pair for the timestamp child: values first, then the type and the
        // display checkboxes.
        setValueModelTimestampVisible(timeStampModel,timeUserNameCheckModel,timeLocationCheckModel,timeReasonCheckModel);
        // The confirmations start as the stored passwords that the loaders filled, as for the security passwords.
        signPasswordConfModel.getObject().setString(signPasswordModel.getObject().getString());
        timePasswordConfModel.getObject().setString(timePasswordModel.getObject().getString());
        timelicensePassConfModel.getObject().setString(timelicensePassModel.getObject().getString());
        
        final CmpFeedbackRadioChoice  signature = new CmpFeedbackRadioChoice("signature",
                signatureModel);
        // The signature AJAX behavior is attached to this inner radio component.
        final CmpAbstractRadioChoice<CmpAbstractChoice.Choice> signatureRadioChoice = signature.getRadioChoice();
        // One identity renderer is shared by both identification drop-downs.
        IChoiceRenderer<String> layoutListChoiceRenderer = this.getChoiceRenderer();
        
        // A single list instance backs both identification drop-downs; it is empty when the
        // directory is missing or cannot be listed.
        List<String> fileList = this.getIdentificationFilesList();
        // idFileModel holds the chosen file name as a plain string, because the renderer submits
        // names unchanged.
        final CmpSimpleFeedbackDropDownChoice<String> idFiles = new CmpSimpleFeedbackDropDownChoice<String>("Idfile",
                idFileModel, fileList, layoutListChoiceRenderer, false);
        final CmpFeedbackPasswordTextField signPassword = new CmpFeedbackPasswordTextField(
                "signPassword", signPasswordModel,false);
        final CmpFeedbackPasswordTextField signPasswordConf = new CmpFeedbackPasswordTextField(
                "signPasswordConf", signPasswordConfModel,false);
        // These children are added to the extended container, not to this panel, so convertValue
        // looks them up through pdfExtendedContainer.get.
        pdfExtendedContainer.add(signature);
        pdfExtendedContainer.add(idFiles);
        pdfExtendedContainer.add(signPassword);
        pdfExtendedContainer.add(signPasswordConf);
        // When the signature choice changes, the required flags of the password pair and of the
        // file selection are recomputed, and those three inputs are redrawn.
        signatureRadioChoice.add(new AjaxFormChoiceComponentUpdatingBehavior() {

            private static final long serialVersionUID = 1L;

            @Override
            protected final void onUpdate(final AjaxRequestTarget target) {
                
                // Reads the posted signature value through the container, so the radio must
                // already be a child of pdfExtendedContainer, as it is after the add above.
                setSingatureTypeNotNull(signPasswordModel,signPasswordConfModel,idFileModel);
                target.addComponent(signPassword.getTextField());
                target.addComponent(signPasswordConf.getTextField());
                target.addComponent(idFiles.getDropDownChoice());

            }
        });
        
        // Initial pass at construction. If the signature radio's model object is null, the helper
        // returns without touching any flag, so they keep their created state.
        setSingatureTypeNotNull(signPasswordModel,signPasswordConfModel,idFileModel);
        // Same compare-validator pattern as the security password pairs.
        signPasswordConf.getTextField().add(
                new CmpCompareValidator(signPasswordConf.getTextField(),
                        signPassword.getTextField()));
        
        // The timestamp radio follows the same structure as the signature radio above.
        final CmpFeedbackRadioChoice  timeStamp = new CmpFeedbackRadioChoice("timestamp",
                timeStampModel);
        final CmpAbstractRadioChoice<CmpAbstractChoice.Choice> timeStampRadioChoice = timeStamp.getRadioChoice();

        // Shares fileList and the renderer with the signature drop-down, so both offer the same
        // file names.
        final CmpSimpleFeedbackDropDownChoice<String> timeIdFiles = new CmpSimpleFeedbackDropDownChoice<String>("TimeIdfile",
                timeIdFileModel, fileList, layoutListChoiceRenderer, false);
        // Two password pairs belong to the timestamp: the signing password and the license
        // password, each with its own confirmation.
        final CmpFeedbackPasswordTextField timeSignPassword = new CmpFeedbackPasswordTextField(
                "timeSignPassword", timePasswordModel,false);
        final CmpFeedbackPasswordTextField timeSignPasswordConf = new CmpFeedbackPasswordTextField(
                "timeSignPasswordConf", timePasswordConfModel,false);
        final CmpFeedbackPasswordTextField timelicensePassword = new CmpFeedbackPasswordTextField(
                "timelicensePass", timelicensePassModel,false);
        final CmpFeedbackPasswordTextField timelicensePasswordConf = new CmpFeedbackPasswordTextField(
                "timelicensePassConf", timelicensePassConfModel,false);
        pdfExtendedContainer.add(timeStamp);
        pdfExtendedContainer.add(timeIdFiles);
        pdfExtendedContainer.add(timeSignPassword);
        pdfExtendedContainer.add(timeSignPasswordConf);
        pdfExtendedContainer.add(timelicensePassword);
        pdfExtendedContainer.add(timelicensePasswordConf);
        // Same mechanism as for the signature: the timestamp choice toggles the required flags of
        // both password pairs and of the file selection.
        timeStampRadioChoice.add(new AjaxFormChoiceComponentUpdatingBehavior() {

            private static final long serialVersionUID = 1L;

            @Override
            protected final void onUpdate(final AjaxRequestTarget target) {
                
                // All five affected models are passed, and all five matching components are
                // redrawn below.
                setTimestampTypeNotNull(timePasswordModel,timePasswordConfModel,
                        timelicensePassModel,timelicensePassConfModel,timeIdFileModel);
                target.addComponent(timeSignPassword.getTextField());
                target.addComponent(timeSignPasswordConf.getTextField());
                target.addComponent(timelicensePassword.getTextField());
                target.addComponent(timelicensePasswordConf.getTextField());
                target.addComponent(timeIdFiles.getDropDownChoice());

            }
        });
        
        // Unlike the signature helper, setTimestampTypeNotNull has no null check on the radio
        // value. A null value simply compares unequal to "1", and the flags are cleared.
        setTimestampTypeNotNull(timePasswordModel,timePasswordConfModel,
                timelicensePassModel,timelicensePassConfModel,timeIdFileModel);
        // Each timestamp confirmation is compared against its own password field, never against
        // the other pair.
        timeSignPasswordConf.getTextField().add(
                new CmpCompareValidator(timeSignPasswordConf.getTextField(),
                        timeSignPassword.getTextField()));
        // The license password confirmation is validated the same way as the signing password
        // confirmation.
        timelicensePasswordConf.getTextField().add(
                new CmpCompareValidator(timelicensePasswordConf.getTextField(),
                        timelicensePassword.getTextField()));
        
        
        // 電子署名
        final CmpItemLabel signaturelabel = new CmpItemLabel("lbSignature",
                signatureModel,signPassword);
        // Signer detail text fields. The matching checkboxes below are read in convertValue and
        // passed inverted as the isNoSign arguments.
        final CmpFeedbackTextField signUserNameField = new CmpFeedbackTextField("signUserName",signUserNameModel,false);  
        final CmpFeedbackTextField signLocationField = new CmpFeedbackTextField("signLocation",signLocationModel,false);  
        final CmpFeedbackTextField signReasonField = new CmpFeedbackTextField("signReason",signReasonModel,false);
        final CmpFeedbackCheckBox signUserNameCheck = new CmpFeedbackCheckBox("signUserNameCheck",signUserNameCheckModel);
        final CmpFeedbackCheckBox signLocationCheck = new CmpFeedbackCheckBox("signLocationCheck",signLocationCheckModel);
        final CmpFeedbackCheckBox signReasonCheck = new CmpFeedbackCheckBox("signReasonCheck",signReasonCheckModel);
        // The label for the signature group targets signPassword, so its feedback is tied to that
        // field.
        pdfExtendedContainer.add(signaturelabel);
        pdfExtendedContainer.add(signUserNameField);
        pdfExtendedContainer.add(signLocationField);
        pdfExtendedContainer.add(signReasonField);
        pdfExtendedContainer.add(signUserNameCheck);
        pdfExtendedContainer.add(signLocationCheck);
        pdfExtendedContainer.add(signReasonCheck);
        
        // タイムスタンプ
        final CmpItemLabel timeStampLabel = new CmpItemLabel("lbTimeStamp",
                timeStampModel,timeSignPassword);
        // Timestamp detail fields mirror the signer fields, plus the server URL and license id,
        // which only the timestamp has.
        final CmpFeedbackTextField timeUserNameField = new CmpFeedbackTextField("timeUserName",timeUserNameModel,false);
        final CmpFeedbackTextField timeLocationField= new CmpFeedbackTextField("timeLocation",timeLocationModel,false);
        final CmpFeedbackTextField timeReasonField= new CmpFeedbackTextField("timeReason",timeReasonModel,false);
        final CmpFeedbackTextField timeServerUrlField= new CmpFeedbackTextField("timeServerUrl",timeServerUrlModel,false);
        final CmpFeedbackTextField timelicenseIdField= new CmpFeedbackTextField("timelicenseId",timelicenseIdModel,false);
        final CmpFeedbackCheckBox timeUserNameCheck = new CmpFeedbackCheckBox("timeUserNameCheck",timeUserNameCheckModel);
        final CmpFeedbackCheckBox timeLocationCheck = new CmpFeedbackCheckBox("timeLocationCheck",timeLocationCheckModel);
        final CmpFeedbackCheckBox timeReasonCheck = new CmpFeedbackCheckBox("timeReasonCheck",timeReasonCheckModel);
        // Every id added here must match a get call in convertValue, which casts the model object
        // of each field to IValue.
        pdfExtendedContainer.add(timeStampLabel);
        pdfExtendedContainer.add(timeUserNameField);
        pdfExtendedContainer.add(timeLocationField);
        pdfExtendedContainer.add(timeReasonField);
        pdfExtendedContainer.add(timeServerUrlField);
        pdfExtendedContainer.add(timelicenseIdField);
        pdfExtendedContainer.add(timeUserNameCheck);
        pdfExtendedContainer.add(timeLocationCheck);
        pdfExtendedContainer.add(timeReasonCheck);
        
        // Returns the field instance itself. The method is meant to run once per panel; a second
        // call would add children under ids the container already holds.
        return pdfExtendedContainer;
    }

    /**
     * securityの各checkboxにenabledを設定します。
     * 
     * @param securityPrintCheckBox
     * @param securityChangeCheckBox
     * @param securityCopyCheckBox
     * @param securityAccessCheckBox
     * @param securityDownloadCheckBox
     * @param securityDateCheckBox
     * @param securityDateRangeRadioChoice
     */
    private void setEnabledSecurityCheckBox(
            CmpFeedbackCheckBox securityPrintCheckBox,
            CmpFeedbackCheckBox securityChangeCheckBox,
            CmpFeedbackCheckBox securityCopyCheckBox,
            CmpFeedbackCheckBox securityAccessCheckBox,
            CmpFeedbackCheckBox securityDownloadCheckBox,
            CmpFeedbackCheckBox securityDateCheckBox,
            CmpFeedbackRadioChoice securityDateRangeRadioChoice) {
        
        // Reads the current model string of the security radio. Only "1" enables the permission
        // controls, so a null or "0" value goes to the clearing branch.
        if ("1".equals(this.get("security").getDefaultModelObjectAsString())) {
            securityPrintCheckBox.setEnabled(true);
            securityChangeCheckBox.setEnabled(true);
            securityCopyCheckBox.setEnabled(true);
            securityAccessCheckBox.setEnabled(true);
            securityDownloadCheckBox.setEnabled(true);
            securityDateCheckBox.setEnabled(true);
            securityDateRangeRadioChoice.setEnabled(true);
        } else {
            // Both layers are reset: the IValue string held by each wrapper's model, and below it
            // the inner checkBox component's boolean model. That keeps the rendered box and the
            // stored value in agreement.
            securityPrintCheckBox.getModelObject().setString("0");
            securityChangeCheckBox.getModelObject().setString("0");
            securityCopyCheckBox.getModelObject().setString("0");
            securityAccessCheckBox.getModelObject().setString("0");
            securityDownloadCheckBox.getModelObject().setString("0");
            securityDateCheckBox.getModelObject().setString("0");
            // The inner component is found by the fixed id checkBox, so every CmpFeedbackCheckBox
            // passed here must contain a child with that id.
            securityPrintCheckBox.get("checkBox")
                    .setDefaultModelObject(false);
            securityChangeCheckBox.get("checkBox")
                    .setDefaultModelObject(false);
            securityCopyCheckBox.get("checkBox")
                    .setDefaultModelObject(false);
            securityAccessCheckBox.get("checkBox")
                    .setDefaultModelObject(false);
            securityDownloadCheckBox.get("checkBox")
                    .setDefaultModelObject(false);
            securityDateCheckBox.get("checkBox")
                    .setDefaultModelObject(false);

            // Disabling happens after the values are cleared. Wicket does not process disabled
            // form components on submit, so the cleared "0" stays in the model.
            securityPrintCheckBox.setEnabled(false);
            securityChangeCheckBox.setEnabled(false);
            securityCopyCheckBox.setEnabled(false);
            securityAccessCheckBox.setEnabled(false);
            securityDownloadCheckBox.setEnabled(false);
            securityDateCheckBox.setEnabled(false);
            securityDateRangeRadioChoice.setEnabled(false);
        }
    }

    /**
     * 暗号化の有無に応じて権限パスワードの必須を設定します。
     * 
     * @param admPasswordModel
     * @param admPasswordConfModel
     */
    private void setSecurityTypeNotNull(
            IModel<IValue> admPasswordModel,
            IModel<IValue> admPasswordConfModel)
    {
        // With encryption on ("1"), both administrator password values become required. Otherwise
        // the flag is cleared again, so each call fully overwrites the earlier state.
        if ("1".equals(this.get("security").getDefaultModelObjectAsString())) {
            ((ValLocalValueString) admPasswordModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) admPasswordConfModel.getObject()).setTypeNotNull(true);
        } else {
            ((ValLocalValueString) admPasswordModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) admPasswordConfModel.getObject()).setTypeNotNull(false);
        }
    }

    /**
     * 電子署名の有無に応じて入力必須を設定します。
     * 
     * @param signPasswordModel
     * @param signPasswordConfModel
     * @param idFileModel
     */
    private void setSingatureTypeNotNull(IModel<IValue> signPasswordModel,
            IModel<IValue> signPasswordConfModel, IModel<IValue> idFileModel) {
        
        // 拡張オプション非表示時は何もしない。
        if( !pdfExtendedContainer.isVisible()) return;
        // 未設定の場合。
        if( pdfExtendedContainer.get("signature").getDefaultModelObject()==null) return;
        // Only when signature is "1" do the signing password, its confirmation and the
        // identification file all become required; any other value clears all three.
        if ("1".equals(pdfExtendedContainer.get("signature").getDefaultModelObjectAsString())) {
            ((ValLocalValueString) signPasswordModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) signPasswordConfModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) idFileModel.getObject()).setTypeNotNull(true);
        } else {
            ((ValLocalValueString) signPasswordModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) signPasswordConfModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) idFileModel.getObject()).setTypeNotNull(false);
        }
    }
    
    /**
     * タイムスタンプの有無に応じて入力必須を設定します。
     * 
     * @param timePasswordModel
     * @param timePasswordConfModel
     * @param timelicensePassModel
     * @param timelicensePassConfModel
     * @param timeIdFileModel
     */
    private void setTimestampTypeNotNull(IModel<IValue> timePasswordModel,
            IModel<IValue> timePasswordConfModel,
            IModel<IValue> timelicensePassModel,
            IModel<IValue> timelicensePassConfModel,
            IModel<IValue> timeIdFileModel) {
        
        // 拡張オプション非表示時は何もしない。
        if( !pdfExtendedContainer.isVisible()) return;

        // Five values switch together: the signing password pair, the license password pair and
        // the timestamp identification file.
        if ("1".equals(pdfExtendedContainer.get("timestamp").getDefaultModelObjectAsString())) {
            ((ValLocalValueString) timePasswordModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) timePasswordConfModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) timelicensePassModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) timelicensePassConfModel.getObject()).setTypeNotNull(true);
            ((ValLocalValueString) timeIdFileModel.getObject()).setTypeNotNull(true);
        } else {
            ((ValLocalValueString) timePasswordModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) timePasswordConfModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) timelicensePassModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) timelicensePassConfModel.getObject()).setTypeNotNull(false);
            ((ValLocalValueString) timeIdFileModel.getObject()).setTypeNotNull(false);
        }
    }

    /**
     * パネルのデータをセットします。
     * 
     * @param securityModel
     * @param securityPrintModel
     * @param securityChangeModel
     * @param securityCopyModel
     * @param securityAccessModel
     * @param securityDownloadModel
     * @param securityDateModel
     * @param securityDateRangeModel
     */
    private void setValueModelSecurity(IModel<IValue> securityModel,
            IModel<IValue> securityPrintModel, IModel<IValue> securityChangeModel,
            IModel<IValue> securityCopyModel, IModel<IValue> securityAccessModel,
            IModel<IValue> securityDownloadModel, IModel<IValue> securityDateModel,
            IModel<IValue> securityDateRangeModel) {

        // ---------------------------------------------------------------------
        // Security
        // ---------------------------------------------------------------------
        if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")
                && !DocumalConfig.getInstance().getBoolean(
                        "v4.config.itext.enabled")) {
            // サービス版でitextが無効な場合は"0"(使用しない)にする
            securityModel.getObject().setString("0");
        } else {
            // 暗号チェック
            if ("1".equals(this.pdfProp.getChild("security").getAttribute(
                    "type"))) {
                // Encryption loads as on only when the type attribute of the security child is
                // exactly "1"; any other or absent value loads as "0".
                securityModel.getObject().setString("1");
            } else {
                securityModel.getObject().setString("0");
            }

            // /pdfsetting/security のチェック
            if (!this.pdfProp.getBoolean("/security/print", false)) {
                // Stored permissions are inverted. A print value of false, or no value at all
                // since the default is false, checks the box; true leaves the model as created.
                // convertValue inverts again, so a checked box saves print as false.
                securityPrintModel.getObject().setString("1");
            }
            if (!this.pdfProp.getBoolean("/security/change", false)) {
                securityChangeModel.getObject().setString("1");
            }
            if (!this.pdfProp.getBoolean("/security/copy", false)) {
                securityCopyModel.getObject().setString("1");
            }
            if (!this.pdfProp.getBoolean("/security/access", false)) {
                securityAccessModel.getObject().setString("1");
            }

            // Download and date are loaded with the same inversion even when their controls are
            // hidden later. convertValue ignores them unless both iText and JavaScript are
            // enabled.
            if (!this.pdfProp.getBoolean("/security/download", false)) {
                securityDownloadModel.getObject().setString("1");
            }
            if (!this.pdfProp.getBoolean("/security/date", false)) {
                securityDateModel.getObject().setString("1");
            }
            // 有効期限年指定の反映
            //   デフォルトで"1年"(/pdfsetting/security/range:value = "1")が選択
            if( this.pdfProp.getChild("security").getChild("range")!=null){
                // A range child that lacks a value attribute leaves the range model untouched.
                if(this.pdfProp.getChild("security").getChild("range").getAttribute("value")!=null){
                    String dateRangeValue = this.pdfProp.getChild("security").getChild("range").getAttribute("value");
                    // Only 1, 3, 6 and 12 are accepted. For example, value "6" selects 6, while
                    // "24" matches none of them and the model keeps its created value.
                    if ( "1".equals(dateRangeValue)) {
                        securityDateRangeModel.getObject().setString("1");
                    } else if ( "3".equals(dateRangeValue)) {
                        securityDateRangeModel.getObject().setString("3");
                    } else if ( "6".equals(dateRangeValue)) {
                        securityDateRangeModel.getObject().setString("6");
                    } else if ( "12".equals(dateRangeValue)) {
                        securityDateRangeModel.getObject().setString("12");
                    }
                    
                }
            } else {
                // With no range child at all, the default of "1" is selected.
                securityDateRangeModel.getObject().setString("1");
            }
        }
    }

    
    /**
     * 電子署名の情報をセットします。
     * 
     * @param signatureModel
     * @param signUserNameModel
     * @param signLocationModel
     * @param signReasonModel
     * @param signPasswordModel 
     * @param idFileModel
     */
    private void setValueModelSignature(IModel<IValue> signatureModel,
            IModel<IValue> signUserNameModel, IModel<IValue> signLocationModel,
            IModel<IValue> signReasonModel, IModel<IValue> signPasswordModel,
            IModel<IValue> idFileModel) {

        // All signature values come from this one child; when it is missing, every signature model
        // keeps its created value.
        UtlProperty signatureProp = this.pdfProp.getChild("signature");
        
        // 電子署名の設定が無い場合
        if( signatureProp==null){
            return;
        }
        // The type attribute maps to the radio: "1" selects signing, any other value, including
        // none, selects "0".
        if ("1".equals(this.pdfProp.getChild("signature").getAttribute(
                "type"))) {
            signatureModel.getObject().setString("1");
        } else {
            signatureModel.getObject().setString("0");
        }
        // The three signer details are read as the text values of the signername, signerlocation
        // and signerreason children.
        signUserNameModel.getObject().setString(signatureProp
                .getChild("signername").getValue());
        signLocationModel.getObject().setString(signatureProp
                .getChild("signerlocation").getValue());
        signReasonModel.getObject().setString(signatureProp
                .getChild("signerreason").getValue());
        // The identification file is stored as a file name, which the identity renderer shows
        // as-is in the drop-down.
        UtlProperty signigureIdProp = signatureProp.getChild("signaturefile");
        idFileModel.getObject().setString(signigureIdProp.getValue());
        // The password is read through a path lookup on the root property rather than from
        // signatureProp.
        signPasswordModel.getObject().setString(this.pdfProp.getValue("/signature/password"));
    }
    
    /**
     * タイムスタンプの情報をセットします。
     * 
     * @param timeStampModel
     * @param timeUserNameModel
     * @param timeLocationModel
     * @param timeReasonModel
     * @param timePasswordModel
     * @param timeServerUrlModel
     * @param timelicenseIdModel
     * @param timelicensePassModel
     * @param timeIdFileModel
     */
    private void setValueModelTimeStamp(IModel<IValue> timeStampModel,
            IModel<IValue> timeUserNameModel, IModel<IValue> timeLocationModel,
            IModel<IValue> timeReasonModel, IModel<IValue> timePasswordModel,
            IModel<IValue> timeServerUrlModel,IModel<IValue> timelicenseIdModel,
            IModel<IValue> timelicensePassModel,IModel<IValue> timeIdFileModel) {

        // As with the signature, a missing timestamp child leaves every timestamp model at its
        // created value.
        UtlProperty timestampProp = this.pdfProp.getChild("timestamp");

        if( timestampProp==null){
            return;
        }
        // Same type mapping as the signature: only "1" selects the timestamp.
        if ("1".equals(this.pdfProp.getChild("timestamp").getAttribute(
                "type"))) {
            timeStampModel.getObject().setString("1");
        } else {
            timeStampModel.getObject().setString("0");
        }
        // Signer details use the same child names as in the signature child, but under timestamp.
        timeUserNameModel.getObject().setString(timestampProp.getChild("signername").getValue());
        timeLocationModel.getObject().setString(timestampProp.getChild("signerlocation").getValue());
        timeReasonModel.getObject().setString(timestampProp.getChild("signerreason").getValue());
        // Server URL and license id are the two settings that only the timestamp child has.
        timeServerUrlModel.getObject().setString(timestampProp.getChild("serverurl").getValue());
        timelicenseIdModel.getObject().setString(timestampProp.getChild("licenseid").getValue());

        UtlProperty signigureIdProp = timestampProp.getChild("signaturefile");
        timeIdFileModel.getObject().setString(signigureIdProp.getValue());
        // Both passwords are read with path lookups from the root, as the signature password is.
        timePasswordModel.getObject().setString(this.pdfProp.getValue("/timestamp/password"));
        timelicensePassModel.getObject().setString(this.pdfProp.getValue("/timestamp/licensepass"));
    }
    
    /**
     * 電子署名の表示項目をセットします。
     * 
     * @param signatureModel
     * @param signUserNameCheckModel
     * @param signLocationCheckModel
     * @param signReasonCheckModel
     */
    private void setValueModelSignatureVisible(IModel<IValue> signatureModel,
            IModel<IValue> signUserNameCheckModel, IModel<IValue> signLocationCheckModel,
            IModel<IValue> signReasonCheckModel) {

        // Returns early without a signature child, so the display checkboxes then keep their
        // created values.
        UtlProperty signatureProp = this.pdfProp.getChild("signature");
        
        // 電子署名の設定が無い場合
        if( signatureProp==null){
            return;
        }
        // Repeats the type mapping already done in setValueModelSignature; the outcome is the same
        // because both read the same attribute.
        if ("1".equals(this.pdfProp.getChild("signature").getAttribute(
                "type"))) {
            signatureModel.getObject().setString("1");
        } else {
            signatureModel.getObject().setString("0");
        }
        
        // A detail checkbox is set to "1" only when that child's type attribute is "1"; otherwise
        // it keeps its created value.
        if(signatureProp.getChild("signername").getAttribute("type").equals("1")){
            signUserNameCheckModel.getObject().setString("1");
        }
        if(signatureProp.getChild("signerlocation").getAttribute("type").equals("1")){
            signLocationCheckModel.getObject().setString("1");
        }
        if(signatureProp.getChild("signerreason").getAttribute("type").equals("1")){
            signReasonCheckModel.getObject().setString("1");
        }
    }
    
    /**
     * タイムスタンプの表示項目をセットします。
     * 
     * @param timeStampModel
     * @param timeUserNameCheckModel
     * @param timeLocationCheckModel
     * @param timeReasonCheckModel
     */
    private void setValueModelTimestampVisible(IModel<IValue> timeStampModel,
            IModel<IValue> timeUserNameCheckModel, IModel<IValue> timeLocationCheckModel,
            IModel<IValue> timeReasonCheckModel) {

        // Same early return as for the signature when there is no timestamp child.
        UtlProperty timestampProp = this.pdfProp.getChild("timestamp");

        // タイムスタンプの設定が無い場合
        if( timestampProp==null){
            return;
        }
        if ("1".equals(this.pdfProp.getChild("timestamp").getAttribute(
                "type"))) {
            timeStampModel.getObject().setString("1");
        } else {
            timeStampModel.getObject().setString("0");
        }
        
        // Each timestamp detail checkbox follows the type attribute of its child, exactly as for
        // the signature.
        if(timestampProp.getChild("signername").getAttribute("type").equals("1")){
            timeUserNameCheckModel.getObject().setString("1");
        }
        if(timestampProp.getChild("signerlocation").getAttribute("type").equals("1")){
            timeLocationCheckModel.getObject().setString("1");
        }
        if(timestampProp.getChild("signerreason").getAttribute("type").equals("1")){
            timeReasonCheckModel.getObject().setString("1");
        }
    }
    
    /**
     * オーバーレイの情報をセットします。
     * 
     * @param overlayHeaderModel
     * @param overlayFooterModel
     * @param overlayWatermarkModel
     */
    private void setValueModelOverlay(IModel<String> overlayHeaderModel,
            IModel<String> overlayFooterModel, IModel<String> overlayWatermarkModel) {

        // ---------------------------------------------------------------------
        // Overlay
        // ---------------------------------------------------------------------
        try {
            // Each child that is present is stored in its saved string form, which the overlay
            // sub-panel then edits; an absent child leaves its model null.
            if (this.pdfProp.getChild("header") != null) {
                overlayHeaderModel.setObject(this.pdfProp.getChild("header")
                        .save());
            }
            if (this.pdfProp.getChild("footer") != null) {
                overlayFooterModel.setObject(this.pdfProp.getChild("footer")
                        .save());
            }
            if (this.pdfProp.getChild("watermark") != null) {
                overlayWatermarkModel.setObject(this.pdfProp.getChild(
                        "watermark").save());
            }
        } catch (IOException e) {
            // Logged and rethrown unchecked, so an overlay child that cannot be serialized stops
            // panel construction.
            LOGGER.error(e.getMessage(), e);
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * Target情報をセットします。
     * 
     * @param targetincludeModel
     * @param targetexcludeModel
     */
    private void setValueModeltarget(IModel<IValue> targetincludeModel,
            IModel<IValue> targetexcludeModel)
    {

        // ---------------------------------------------------------------------
        // Target
        // ---------------------------------------------------------------------
        if (this.pdfProp.getChild("targetinclude") != null) {
            // The ext attribute of each child becomes the field text.
            targetincludeModel.getObject()
                    .setString(this.pdfProp.getChild("targetinclude")
                            .getAttribute("ext"));
        }
        if (this.pdfProp.getChild("targetexclude") != null) {
            targetexcludeModel.getObject()
                    .setString(this.pdfProp.getChild("targetexclude")
                            .getAttribute("ext"));
        }

    }

    /**
     * Returns the child registered under COMPONENT_ID_PDFSETTINGPANEL, so label and error
     * targeting for this panel point at that child.
     */
    @Override
    public final Component getLabelTargetComponent()
    {

        // PDF書類設定全体用のパネルをエラーの対象にする。
        return get(COMPONENT_ID_PDFSETTINGPANEL);
    }

    /**
     * Builds the new model string from the child components; the value array is not read. Every
     * section writes into pdfProp, the object parsed at construction, and settings that no section
     * writes are left as pdfProp parsed them.
     */
    @Override
    protected final String convertValue(String[] value)
    {
        // A hidden security label means security cannot be edited, and the else branch writes
        // fixed values instead.
        if (this.get("lbSecurity").isVisible()) {
            // The checkboxes record restrictions, so each permission flag is the negation: a box
            // value of "1" gives false, anything else gives true.
            boolean isPrint = !this.get("securityPrint")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isChange = !this.get("securityChange")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isCopy = !this.get("securityCopy")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isAccess = !this.get("securityAccess")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            // Defaults used when the download and date controls are hidden: both are permitted and
            // the range is "1".
            boolean isDownload = true;
            boolean isDate = true;
            String securityDateRange="1";
            // ダウンロードと期限は、itextが有効かつJavaScriptが有効な場合のみチェックを反映させる
            if (DocumalConfig.getInstance()
                    .getBoolean("v4.config.itext.enabled")
                    && DocumalConfig.getInstance().getBoolean(
                            "v4.config.itext.javascript.enabled")) {
                // Read only when iText and JavaScript are both enabled; otherwise the hidden
                // checkboxes are ignored even if a value was loaded into them.
                isDownload = !this.get("securityDownload")
                        .getDefaultModelObjectAsString().toLowerCase()
                        .equals("1");
                isDate = !this.get("securityDate")
                        .getDefaultModelObjectAsString().toLowerCase()
                        .equals("1");
                // Taken as the radio's raw string, one of the loaded choices such as "3".
                securityDateRange = this.get("securityDateRange").getDefaultModelObjectAsString();
            }

            // 入力値の反映
            pdfProp.setSecurity(
                    this.get("security").getDefaultModelObjectAsString(),
                    ((IValue) (this.get("refPassword")).getDefaultModelObject())
                            .getString(),
                    ((IValue) (this.get("admPassword")).getDefaultModelObject())
                            .getString(), isPrint, isChange, isCopy, isAccess,
                    isDownload, isDate,securityDateRange);
        } else {
            // Encryption off, empty passwords, all six permissions allowed and range "1", matching
            // the defaults used above.
            pdfProp.setSecurity("0", "", "", true, true, true, true, true, true, "1");
        }

        // オーバーレイ情報を更新する。
        ((ParPdfSettingOverlayPanel) this.get("overlayHeader")).updateModel();
        ((ParPdfSettingOverlayPanel) this.get("overlayFooter")).updateModel();
        ((ParPdfSettingOverlayPanel) this.get("overlayWatermark"))
                .updateModel();

        // オーバーレイ情報をプロパティに反映する。
        pdfProp.setOverlay("header", this.get("overlayHeader")
                .getDefaultModelObjectAsString());
        // These reads follow the updateModel calls on the same three overlay panels; keep that
        // order when changing this block.
        pdfProp.setOverlay("footer", this.get("overlayFooter")
                .getDefaultModelObjectAsString());
        pdfProp.setOverlay("watermark", this.get("overlayWatermark")
                .getDefaultModelObjectAsString());

        // Targets are written only when the fields are shown; panels built with the one-argument
        // constructor never write them.
        if (this.get("targetinclude").isVisible()) {
            pdfProp.setTarget(
                    this.get("targetinclude").getDefaultModelObjectAsString(),
                    this.get("targetexclude").getDefaultModelObjectAsString());
        }
        
        // pdf Plus
        if( DocumalLicenseManager.getInstance().isPdfExtended()){
            // Depends only on the license. The SaaS flag that also hides the container is not
            // checked here, so the extended fields are written whenever the license allows. Each
            // isNo flag is the negation of its checkbox, as for the security permissions.
            boolean isNoSignUserName = !pdfExtendedContainer.get("signUserNameCheck")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isNoSignLocation = !pdfExtendedContainer.get("signLocationCheck")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isNosignReason = !pdfExtendedContainer.get("signReasonCheck")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isNoTimeUserName = !pdfExtendedContainer.get("timeUserNameCheck")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isNoTimeLocation = !pdfExtendedContainer.get("timeLocationCheck")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            boolean isNoTimeReason = !pdfExtendedContainer.get("timeReasonCheck")
                    .getDefaultModelObjectAsString().toLowerCase().equals("1");
            
            // 入力値の反映
            pdfProp.setSignature(
                    pdfExtendedContainer.get("signature").getDefaultModelObjectAsString(),
                    ((IValue)(pdfExtendedContainer.get("signUserName").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("signLocation").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("signReason").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("Idfile").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("signPassword").getDefaultModelObject())).getString(),
                    isNoSignUserName,isNoSignLocation,isNosignReason);
            
            // 入力値の反映
            pdfProp.setTimeStamp(
                    pdfExtendedContainer.get("timestamp").getDefaultModelObjectAsString(),
                    ((IValue)(pdfExtendedContainer.get("timeUserName").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("timeLocation").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("timeReason").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("TimeIdfile").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("timeSignPassword").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("timeServerUrl").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("timelicenseId").getDefaultModelObject())).getString(),
                    ((IValue)(pdfExtendedContainer.get("timelicensePass").getDefaultModelObject())).getString(),
                    isNoTimeUserName,isNoTimeLocation,isNoTimeReason);
            
        }
        
        // Null is returned when saving fails. The IOException is logged and not rethrown here,
        // unlike in setValueModelOverlay.
        String returnValue = null;
        try {
            // xmlを生成
            returnValue = pdfProp.save();
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
        }
        return returnValue;
    }
   /**
    * Choiceレンダラーを取得します。
    * 
    * @return  コンポネント
    */
    private IChoiceRenderer<String> getChoiceRenderer() {
        // Identity renderer: a file name is both displayed and submitted unchanged, so the model
        // stores the plain name.
        IChoiceRenderer<String> layoutListChoiceRenderer =  new IChoiceRenderer<String>()
        {

            private static final long serialVersionUID = 1L;

            public Object getDisplayValue(String object)
            {
                return object;
            }

            // The index is ignored, so duplicate names in the list would share one id value.
            public String getIdValue(String object, int index)
            {
                return object;
            }

        };
        return layoutListChoiceRenderer;
    }

    /**
     * ファイル一覧を取得します。
     * @return
     */
    private List<String> getIdentificationFilesList() {
        // Starts empty, so a missing directory or a listing failure yields an empty list rather
        // than null.
        List<String> fileList = new ArrayList<String>();
        // The directory path is resolved by DocumalApplication relative to the data root.
        File imageDir = new File(DocumalApplication
                .getDataRootDirAbsolutePath("data/identification/dir"));
        if(imageDir.exists()){
            try {
                // Arrays.asList below wraps this array as a fixed-size list, so adding to the
                // returned list would throw.
                String[] fileNames = UtlFileV4.getDirFileList(imageDir.getAbsolutePath());
                // Listに変換。
                fileList = Arrays.asList(fileNames);
            } catch (IOException e) {
                // A listing error is logged, and the empty list created above is returned.
                LOGGER.error(e.getMessage(), e);
            }
        }
        return fileList;
    }
}
