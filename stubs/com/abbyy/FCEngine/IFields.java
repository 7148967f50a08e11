// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/** An indexed list of fields (also the sections of a document). */
public interface IFields {

    int getCount();

    IField getElement(int index);

    IField Item(int index);
}
