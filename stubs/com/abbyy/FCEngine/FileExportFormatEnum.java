// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** File format of an export. */
public enum FileExportFormatEnum {
    FEF_Text
}
