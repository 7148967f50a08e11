/*
 * Serializable message with an ID and text; Documal exceptions take getMessage as their text.
 */
package com.belnonex.pd.v4.basic;

import org.apache.wicket.IClusterable;

public interface IDocumalMessage extends IClusterable {
    String getMessageId();
    String getMessage();
}
