/*
 * Shows a MAO setting, held as one string in the panel's model, as six labelled radio choices, and
 * writes the choices back into that string when the form converts its input. The constructor
 * builds a MaoSetting from the model string, copies its common value and its five level values
 * into six local values, and binds each one to a radio choice. convertValue reads those radio
 * models back by component id and sets them on a MaoSetting rebuilt from the current model string.
 * It then stores the string that save returns in the model.
 */
package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.svc.category.MaoSetting;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import java.io.IOException;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MAO設定値を画面表示するためのクラスです。<br>
 * <br>
 *
 */
public class ParMaoSettingPanel extends ExtFormComponentPanel<IValue> {

	/**
	 * シリアルID
	 */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER =
            LoggerFactory.getLogger(ParMaoSettingPanel.class);

	/**
	 * コンストラクタ
	 *
	 * @param id
	 * @param model
	 */
	public ParMaoSettingPanel(String id, IModel<IValue> model) {
		super(id, model);

		// The model object must be non-null here, because its string is read before any child
		// component exists.
		MaoSetting maoSetting = new MaoSetting(model.getObject().getString());
		IModel<IValue> comNamm = new Model<IValue>(
				ValLocalValueCreator.createValueString("LOCAL_MAO_SETI_COMNAMM_STRING"));
		IModel<IValue> level1 = new Model<IValue>(
				ValLocalValueCreator.createValueString("LOCAL_MAO_SETI_LEVEL1_STRING"));
		IModel<IValue> level2 = new Model<IValue>(
				ValLocalValueCreator.createValueString("LOCAL_MAO_SETI_LEVEL2_STRING"));
		IModel<IValue> level3 = new Model<IValue>(
				ValLocalValueCreator.createValueString("LOCAL_MAO_SETI_LEVEL3_STRING"));
		IModel<IValue> level4 = new Model<IValue>(
				ValLocalValueCreator.createValueString("LOCAL_MAO_SETI_LEVEL4_STRING"));
		IModel<IValue> level5 = new Model<IValue>(
				ValLocalValueCreator.createValueString("LOCAL_MAO_SETI_LEVEL5_STRING"));

		// Seeding the local values from the parsed setting makes each radio start on the stored
		// choice.
		comNamm.getObject().setString(maoSetting.getComNamm());
		level1.getObject().setString(maoSetting.getLevel1());
		level2.getObject().setString(maoSetting.getLevel2());
		level3.getObject().setString(maoSetting.getLevel3());
		level4.getObject().setString(maoSetting.getLevel4());
		level5.getObject().setString(maoSetting.getLevel5());

		// Each label shows the name of its local value's type, so the caption comes from the value
		// definition and not from the setting. The ids must match the panel markup and the ids
		// that convertValue reads back.
		add(new ExtLabel("lbComNamm", comNamm.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoComNamm", comNamm));
		add(new ExtLabel("lbLevel1", level1.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoLevel1", level1));
		add(new ExtLabel("lbLevel2", level2.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoLevel2", level2));
		add(new ExtLabel("lbLevel3", level3.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoLevel3", level3));
		add(new ExtLabel("lbLevel4", level4.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoLevel4", level4));
		add(new ExtLabel("lbLevel5", level5.getObject().getType().getName()));
		add(new CmpFeedbackRadioChoice("rdoLevel5", level5));
	}

	@Override
	protected final IValue convertValue(String[] value) {
		// The submitted array is not used, because each radio component has already put its
		// selection into its own model. Those models are read by id instead.
		MaoSetting maoSetting = new MaoSetting(getModelObject().getString());
		maoSetting.setComNamm(get("rdoComNamm").getDefaultModelObjectAsString());
		maoSetting.setLevel1(get("rdoLevel1").getDefaultModelObjectAsString());
		maoSetting.setLevel2(get("rdoLevel2").getDefaultModelObjectAsString());
		maoSetting.setLevel3(get("rdoLevel3").getDefaultModelObjectAsString());
		maoSetting.setLevel4(get("rdoLevel4").getDefaultModelObjectAsString());
		maoSetting.setLevel5(get("rdoLevel5").getDefaultModelObjectAsString());
		String propValue = null;
		// If save throws, the error is logged and propValue stays null, so the model's string is
		// set to null below.
		try {
			propValue = maoSetting.save();
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
		}
		getModelObject().setString(propValue);
		return getModelObject();
	}

}
