package com.zalbefen.lovedayscounter.listeners;

/**
 * Called when the ad state changes and the screen should carry on.
 */
public interface RefreshAction {

    void perform();
}
