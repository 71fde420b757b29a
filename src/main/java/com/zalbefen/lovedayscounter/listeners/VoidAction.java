package com.zalbefen.lovedayscounter.listeners;

/**
 * Called when an interstitial ad closes.
 */
public interface VoidAction {

    void onAdClosed();
}
