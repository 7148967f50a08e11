// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** A loaded OCR engine. */
public interface IEngine {

    IFlexiCaptureProcessor CreateFlexiCaptureProcessor();

    IFileExportParams CreateFileExportParams();
}
