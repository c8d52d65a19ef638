/*
 * Single-method callback interface whose implementers receive a no-argument complete notification.
 */
package com.alsafen.listener;

public interface InitializerListener {
    void complete();
}
