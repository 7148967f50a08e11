// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** Settings for exporting a recognized document. */
public interface IFileExportParams {

    void setExportFieldNames(boolean exportFieldNames);

    void setExportOriginalImages(boolean exportOriginalImages);

    void setFileFormat(FileExportFormatEnum format);

    IImageExportParams getImageExportParams();
}
