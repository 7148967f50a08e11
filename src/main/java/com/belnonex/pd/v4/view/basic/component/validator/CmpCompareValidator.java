/*
 * Checks that two fields hold the same string, reading both values through CmpIValueValidatable
 * objects given at construction rather than from the value Wicket passes in. Both null passes;
 * exactly one null, or two different strings, adds one error whose message names the compared
 * field.
 */
package com.belnonex.pd.v4.view.basic.component.validator;

import com.belnonex.pd.v4.controller.basic.utility.Message;

import org.apache.wicket.validation.IValidatable;
import org.apache.wicket.validation.ValidationError;
import org.apache.wicket.validation.validator.AbstractValidator;

public class CmpCompareValidator<T> extends AbstractValidator<T> {

    private static final long       serialVersionUID = 1L;

    private CmpIValueValidatable valueValidatable;

    private CmpIValueValidatable compareValueValidatable;

    public CmpCompareValidator(
        final CmpIValueValidatable argValueValidatable, final CmpIValueValidatable argCompareValueValidatable) {
        this.valueValidatable = argValueValidatable;
        this.compareValueValidatable = argCompareValueValidatable;
    }

    @Override
    protected final void onValidate(final IValidatable<T> validatable) {
        /** エラーの有無 */
        boolean isError = false;

        /** 比較フィールドが両方ともnullの場合、エラーなし */
        if ((this.valueValidatable.getValidateValue().getString() == null)
            && (this.compareValueValidatable.getValidateValue().getString() == null)) {
            return;
        }

        /** どちらかがnullまたは両方と値が違う場合エラー */
        if ((this.valueValidatable.getValidateValue().getString() != null)
            && (this.compareValueValidatable.getValidateValue().getString() != null)) {
            // Comparison is case-sensitive String.equals; for example "abc" against "abc" passes
            // and "abc" against "abd" fails.
            if (!this.valueValidatable.getValidateValue().getString()
                .equals(this.compareValueValidatable.getValidateValue().getString())) {
                isError = true;
            }
        } else {
            isError = true;
        }

        if (isError) {
            final ValidationError error = new ValidationError();
            // Message VAL130-E takes the compare field's name, not this field's, as its only
            // argument, while the error itself attaches to the component being validated.
            error.setMessage(
                new Message("VAL130-E", new Object[] {this.compareValueValidatable.getValidateValue().getName()})
                    .getMessage());
            validatable.error(error);
        }
    }
}
