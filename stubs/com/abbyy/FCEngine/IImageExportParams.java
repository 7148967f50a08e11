// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** Settings for the exported images. */
public interface IImageExportParams {

    void setFormat(ImageFileFormatEnum format);

    void setCreateSearchablePDF(boolean createSearchablePdf);

    void setColorType(ImageColorTypeEnum colorType);
}
