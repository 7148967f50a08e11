// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** A recognized document. */
public interface IDocument {

    /** @return the definition the document matched, or null */
    IDocumentDefinition getDocumentDefinition();

    Pages getPages();

    IFields getSections();

    /** The pages of a document. */
    interface Pages {
        int getCount();
    }
}
