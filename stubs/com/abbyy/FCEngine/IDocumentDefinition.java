// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** A document definition (template) that documents are matched against. */
public interface IDocumentDefinition {

    String getName();
}
