/*
 * Single-method callback interface whose implementers receive a no-argument adClosed notification.
 */
package com.alsafen.listener;

public interface InterstitialAdListener {
    void adClosed();
}
