/*
 * Receives one of three outcomes, yes, no or cancel, from whoever calls it.
 */
package com.bridemex.daishuxueche.customInterface;

public interface BooleanCallback {
    void yes();
    void no();
    void cancel();
}
