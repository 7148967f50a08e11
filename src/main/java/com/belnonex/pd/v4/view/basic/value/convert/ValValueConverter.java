/*
 * Renders IValue objects as text for Wicket by calling IValue.getString. Conversion only works one
 * way.
 */
package com.belnonex.pd.v4.view.basic.value.convert;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import java.util.Locale;

import org.apache.wicket.util.convert.IConverter;

/**
 * IValue用コンバータ
 *
 */
public class ValValueConverter implements IConverter {

  /** SerialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * {@inheritDoc}
   */
  public final Object convertToObject(
      final String value, final Locale locale) {
    // Parsing text back into a value is not supported, so any component that tries to convert
    // input through this converter fails here.
    throw new UnsupportedOperationException();
  }

  /**
   * {@inheritDoc}
   */
  public final String convertToString(final Object value, final Locale locale) {
    // A null model value renders as null, not as an empty string.
    if (value == null) {
      return null;
    }
    // Any type other than IValue is rejected, and the message names the class that was passed.
    if (!(value instanceof IValue)) {
      throw new IllegalArgumentException(
          "value type is not IValue : " + value.getClass().getName());
    }
    IValue v = (IValue) value;
    return v.getString();
  }

}
