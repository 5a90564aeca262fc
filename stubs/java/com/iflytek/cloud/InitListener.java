/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): told when an engine is ready.
 */
package com.iflytek.cloud;

/**
 * Told, on the main thread, that an engine made by createSynthesizer is ready.
 */
public interface InitListener {

    /** @param code 0 when the engine is ready */
    void onInit(int code);
}
