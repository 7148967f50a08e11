// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** Colour type of exported images. */
public enum ImageColorTypeEnum {
    ICT_Color
}
