// stubs/: plain stand-in for the ABBYY FlexiCapture Engine (OCR), which is not available here; see Engine.
package com.abbyy.FCEngine;

/**
 * Entry point of the OCR engine. The engine is a native product that is not available here:
 * {@link #LoadEx} always fails, so no {@link IEngine} is ever handed out and the caller's
 * recognition error path runs (svc/convert/SvcABBYYFceV4 logs and rethrows).
 */
public final class Engine {

    private Engine() {
    }

    /**
     * @return never
     * @throws UnsupportedOperationException always: the engine is not available
     */
    public static IEngine LoadEx(String dllPath, String serialNumber, String projectId, String password, String options) {
        throw new UnsupportedOperationException("ABBYY FlexiCapture Engine is not available (dll path: " + dllPath + ")");
    }

    /** Unloads the engine; nothing is ever loaded here. */
    public static void Unload() {
    }
}
