// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** Recognizes images against document definitions and exports the results. */
public interface IFlexiCaptureProcessor {

    void SetAssemblingMode(AssemblingModeEnum mode);

    void AddDocumentDefinitionFile(String path);

    void AddImageFile(String path);

    /** @return the next recognized document, or null when none is left */
    IDocument RecognizeNextDocument();

    IDocument CreateDocument();

    void ExportDocumentEx(IDocument document, String folder, String fileName, IFileExportParams params);
}
