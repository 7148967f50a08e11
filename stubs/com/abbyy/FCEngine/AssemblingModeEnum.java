// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** How images are assembled into documents. */
public enum AssemblingModeEnum {
    AM_SingleDocument
}
