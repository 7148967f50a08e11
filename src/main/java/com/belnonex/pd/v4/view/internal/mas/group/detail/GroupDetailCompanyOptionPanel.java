/*
 * Edits a company option string as a set of radio choices and a day-count field. The constructor
 * parses the model's string with DocCompanyV4 and gives each option its own local IValue. Those
 * values are set to "1"/"0", or to the raw expired-password values, and bound to components. When
 * the saas setting is off, most choices are hidden and forced to fixed values. convertValue
 * rebuilds the string by walking CMP_OPTI_INDEX in declaration order, reading each component's
 * model. It writes the result back into the panel's own IValue.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * オプション(設定) <BR>
 */
public class GroupDetailCompanyOptionPanel  extends ExtFormComponentPanel<IValue> {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(GroupDetailCompanyOptionPanel.class);

	/**
	 * One character per flag. VALUE_OFF also fills any index that convertValue has no case for.
	 */
	private static final String VALUE_ON = "1";
	private static final String VALUE_OFF = "0";

	/**
	 * A parsed copy of the string as it was at construction. convertValue does not update it; it
	 * rebuilds the string from the components instead.
	 */
	private DocCompanyV4 docCompany = null;

	/**
	 * コンストラクタ
	 * @param id ID
	 * @param model Value
	 */
	public GroupDetailCompanyOptionPanel(String id, IModel<IValue> model) {
		super(id, model);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		//初期化
		docCompany = new DocCompanyV4(model.getObject().getString());

		// Each option value is created from a resource key, and its type's name later supplies the
		// label text.
		IModel<IValue> limitDuplicationLogin =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_LIMITDUPLICATIONLOGIN_STRING"));
		IModel<IValue> pdfOp =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_PDF_STRING"));
		IModel<IValue> manualOp =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_MANUAL_STRING"));
		IModel<IValue> englishOp =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_ENGLISH_STRING"));
		IModel<IValue> chineseOp =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_CHINESE_STRING"));
		IModel<IValue> vietnameseOp =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_VIETNAMESE_STRING"));
		IModel<IValue> sso =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_SSO_STRING"));
		IModel<IValue> expiredPassword =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_EXPIREDPASSWORD_STRING"));
		IModel<IValue> expiredPasswordDays =
				new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_CMPOPTI_EXPIREDPASSWORDDAYS_STRING"));

		//それぞれを変換する
		limitDuplicationLogin.getObject().setString(convertString(docCompany.isLimitDuplicationLoginEnabled()));
		pdfOp.getObject().setString(convertString(docCompany.isPdfOpEnabled()));
		manualOp.getObject().setString(convertString(docCompany.isManualOpEnabled()));
		englishOp.getObject().setString(convertString(docCompany.isEnglishOpEnabled()));
		chineseOp.getObject().setString(convertString(docCompany.isChineseOpEnabled()));
		vietnameseOp.getObject().setString(convertString(docCompany.isVietnameseOpEnabled()));
		sso.getObject().setString(convertString(docCompany.isSsoEnabled()));
		// The expired-password flag and day count are passed through as DocCompanyV4 returns them,
		// not via convertString.
		expiredPassword.getObject().setString(docCompany.getExpiredPasswordEnabled());
		expiredPasswordDays.getObject().setString(docCompany.getDisplayExpiredPasswordDays());

		// Each label shows the type name of the value its paired component edits.
		add(new ExtLabel("limitDuplicationLogin", limitDuplicationLogin.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoLimitDuplicationLogin", limitDuplicationLogin));
		add(new ExtLabel("pdf", pdfOp.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoPdf", pdfOp));
		add(new ExtLabel("manual", manualOp.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoManual", manualOp));
		add(new ExtLabel("english", englishOp.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoEnglish", englishOp));
		add(new ExtLabel("chinese", chineseOp.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoChinese", chineseOp));
		add(new ExtLabel("vietnamese", vietnameseOp.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoVietnamese", vietnameseOp));
		add(new ExtLabel("sso", sso.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoSso", sso));
		add(new ExtLabel("expiredPassword", expiredPassword.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoExpiredPassword", expiredPassword));
		add(new ExtLabel("expiredPasswordDays", expiredPasswordDays.getObject().getType().getName()));
		add(new CmpFeedbackTextField("textExpiredPasswordDays", expiredPasswordDays));

		// Without saas, the limit-login choice is forced to "0" and the other listed options to
		// "1", and all of them are hidden. The expired-password choice and days field stay
		// visible. convertValue still reads the hidden choices' models, so these fixed values end
		// up in the saved string.
		if ( ! DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {

			// saas時のみ設定可能、それ以外は固定値を設定して非表示

			get("limitDuplicationLogin").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoLimitDuplicationLogin")).getModelObject().setString("0");
			get("rdoLimitDuplicationLogin").setVisible(false);

			get("pdf").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoPdf")).getModelObject().setString("1");
			get("rdoPdf").setVisible(false);

			get("manual").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoManual")).getModelObject().setString("1");
			get("rdoManual").setVisible(false);

			get("english").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoEnglish")).getModelObject().setString("1");
			get("rdoEnglish").setVisible(false);

			get("chinese").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoChinese")).getModelObject().setString("1");
			get("rdoChinese").setVisible(false);

			get("vietnamese").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoVietnamese")).getModelObject().setString("1");
			get("rdoVietnamese").setVisible(false);

			get("sso").setVisible(false);
			((CmpFeedbackRadioChoice)get("rdoSso")).getModelObject().setString("1");
			get("rdoSso").setVisible(false);
		}

	}

	/**
	 * Convert value
	 * @param value 入力値
	 * @return Converted value
	 */
	@Override
	protected final IValue convertValue(String[] value) {
		StringBuffer outPutString = new StringBuffer();


		// The position of each character in the result follows the enum's declaration order, not
		// the order in which components were added.
		for (final DocCompanyV4.CMP_OPTI_INDEX index : DocCompanyV4.CMP_OPTI_INDEX.values()) {


			switch (index) {
			case LIMITLOGIN :
				outPutString.append(get("rdoLimitDuplicationLogin").getDefaultModelObjectAsString());
				break;
			case PDFOP :
				outPutString.append(get("rdoPdf").getDefaultModelObjectAsString());
				break;
			case MANUALOP :
				outPutString.append(get("rdoManual").getDefaultModelObjectAsString());
				break;
			case ENOP :
				outPutString.append(get("rdoEnglish").getDefaultModelObjectAsString());
				break;
			case CHOP :
				outPutString.append(get("rdoChinese").getDefaultModelObjectAsString());
				break;
			case SSO :
				outPutString.append(get("rdoSso").getDefaultModelObjectAsString());
				break;
			case VIOP :
				outPutString.append(get("rdoVietnamese").getDefaultModelObjectAsString());
				break;
			case EXPIREDPASSWORD:
				// The flag is followed at once by the day count padded to three digits. For
				// example, "1" with days "45" gives "1045", and empty days give "1000". A
				// non-numeric day text makes Integer.parseInt throw NumberFormatException, and a
				// value above 999 gives more than three digits.
				outPutString.append(get("rdoExpiredPassword").getDefaultModelObjectAsString());

				// 日数は3桁でここで続けて出力する
				String expiredPasswordDate = get("textExpiredPasswordDays").getDefaultModelObjectAsString();
				if (0 < expiredPasswordDate.length()) {
					outPutString.append(String.format("%1$03d", Integer.parseInt(expiredPasswordDate)));
				} else {
					outPutString.append(String.format("%1$03d", 0));
				}
				break;
			// The three day indexes add nothing here, because their three characters were already
			// written under EXPIREDPASSWORD.
			case EXPIREDPASSWORDDAYS1:
				break;
			case EXPIREDPASSWORDDAYS2:
				break;
			case EXPIREDPASSWORDDAYS3:
				break;
			default :
				outPutString.append(VALUE_OFF);
				break;
			}

		}



		// Overwrites the string in the panel's existing model object and returns that same
		// instance.
		getModelObject().setString(outPutString.toString());



		return getModelObject();
	}

	/**
	 * Convert string
	 * @param isExist Is enabled
	 * @return Converted string
	 */
	private String convertString(boolean isExist) {
		// true gives "1" and false gives "0", matching the flag characters that convertValue reads
		// back from the choices.
		if (isExist) {
			//在る場合は1
			return VALUE_ON;
		}
		//無い場合は0
		return VALUE_OFF;
	}

}
