// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** A recognized field or section. */
public interface IField {

    String getName();

    /** @return the recognized value, or null when there is none */
    Value getValue();

    IFields getChildren();

    /** The recognized value of a field. */
    interface Value {
        String getAsString();
    }
}
