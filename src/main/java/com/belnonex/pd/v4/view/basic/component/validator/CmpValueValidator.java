/*
 * Hands validation to the value object supplied by a CmpIValueValidatable: its check() either
 * returns or throws DocumalException, whose message becomes the Wicket validation error.
 */
package com.belnonex.pd.v4.view.basic.component.validator;

import com.belnonex.pd.v4.basic.DocumalException;

import org.apache.wicket.validation.IValidatable;
import org.apache.wicket.validation.ValidationError;
import org.apache.wicket.validation.validator.AbstractValidator;

public class CmpValueValidator<T> extends AbstractValidator<T> {

    private static final long       serialVersionUID = 1L;

    private CmpIValueValidatable valueValidatable;

    public CmpValueValidator(
        final CmpIValueValidatable argValueValidatable) {
        this.valueValidatable = argValueValidatable;
    }

    @Override
    public final boolean validateOnNullValue() {
        // Returning true makes Wicket call onValidate even for empty input, so check() also runs
        // when nothing was entered.
        return true;
    }

    @Override
    protected final void onValidate(final IValidatable<T> validatable) {
        try {
            this.valueValidatable.getValidateValue().check();
        } catch (final DocumalException e) {
            final ValidationError error = new ValidationError();
            error.setMessage(e.getMessage());
            validatable.error(error);
        }
    }
}
