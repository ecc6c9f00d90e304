/*
 * Callback for an action, with a completion signal and an untyped result.
 */
package com.midenor.lltg.callback;

public interface ActionCallback {
    void onComplete();

    void onResult(Object result);
}
