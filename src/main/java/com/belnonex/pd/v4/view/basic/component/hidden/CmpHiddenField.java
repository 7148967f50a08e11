/*
 * A hidden form field that writes the submitted text into the IValue its model already holds,
 * rather than creating a new object. That same IValue is then checked by the CmpValueValidator
 * attached in the constructor. The field is made non-required at construction, and every
 * conversion goes through ValValueConverter.
 */
package com.belnonex.pd.v4.view.basic.component.hidden;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.basic.value.convert.ValValueConverter;
import com.belnonex.pd.v4.view.markup.html.form.ExtHiddenField;

import org.apache.wicket.model.IModel;
import org.apache.wicket.util.convert.IConverter;
import org.apache.wicket.util.string.Strings;

/**
 * ValueManagerにおける{@link IValue}を識別する{@link ExtHiddenField}<br>
 * ValidatorやLabelFeedbackPanelの接続を行います。
 */
public class CmpHiddenField extends ExtHiddenField<IValue> implements CmpIFeedbackLink, CmpIValueValidatable {

    /** SerialVersion UID */
    private static final long serialVersionUID = 1L;

    /**
     * このフレームワークコンポーネントを構築します。
     * 
     * @param id
     *            ID
     * @param model
     *            Model
     */
    public CmpHiddenField(String id, IModel<IValue> model) {
        super(id, model);

        // 非表示フィールドの値の必須属性（true）を外す
        setRequired(false);
        // バリデータの設定
        add(new CmpValueValidator<IValue>(this));
    }

    /** 
     * 送信値の先頭をモデルのIValueに設定して返します。
     */
    @Override
    protected final IValue convertValue(String[] values) {
        // The model's IValue is updated in place and returned, so the converted input and the
        // model object are one instance; the model must therefore hold an IValue before input is
        // converted.
        IValue value = getModelObject();
        String tmp = null;
        // Only the first submitted value is used; a null or empty array leaves tmp null.
        if (values != null && values.length > 0) {
            tmp = values[0];
        }
        // Both branches store null when tmp is null, so the flag only matters for an empty string,
        // which becomes null when the flag is set and stays empty otherwise.
        if (getConvertEmptyInputStringToNull() && Strings.isEmpty(tmp)) {
            value.setString(null);
        } else {
            value.setString(tmp);
        }
        return value;
    }

    @Override
    public final IValue getValidateValue() {
        // The validator receives the model's IValue, which after convertValue carries the
        // submitted string.
        return getModelObject();
    }

    @Override
    public final IConverter getConverter(Class<?> type) {
        // The requested type is ignored, and a new ValValueConverter is returned for each call.
        return new ValValueConverter();
    }
}
