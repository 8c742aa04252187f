package com.mivorio.dev680484.app703114;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Runs a caller's action around an interstitial ad. getAdState decides whether the action runs
 * before the ad, after it is shown, on close, or on close or failure.
 */
public abstract class InterstitialHelperBase {

    //region Externally-Visible Fields
    boolean callbackEnabled = true;
    //endregion

    //region Static Fields and Audio Receiver
    static Context appContext;

    static LocalBroadcastManager localBroadcastManager;

    /**
     * The audio service receiver.
     */
    static AudioServiceReceiver audioReceiver;

    static boolean waitingForPause;
    static AudioItem lastAudioItem;

    /**
     * Unregister the audio service receiver.
     */
    static void unregisterAudioReceiver() {
        // Requires localBroadcastManager to be set whenever audioReceiver is.
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling " +
                        "unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();

            }
            // Cleared even after an exception, so a second call does nothing.
            audioReceiver = null;
        }
    }

    /**
     * The audio service receiver, which listens for service state changes.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();

                if ("".equals(action)) {
                    String playbackStateStr = intent.getStringExtra("");

                    // valueOf requires the extra to name a PlaybackState constant exactly.
                    switch (PlaybackStates.PlaybackState.valueOf(playbackStateStr)) {
                        case Preparing:
                        case Playing:
                            break;

                        case Stopped:
                            break;

                        case Paused:
                            // Captures the item only for the first pause after waitingForPause is
                            // set. Later pauses leave lastAudioItem unchanged.
                            if (waitingForPause) {
                                lastAudioItem = intent.getParcelableExtra("");
                                waitingForPause = false;
                            }
                            break;

                    }
                }
            }
        }
    }
    //endregion

    //region Pending Action Handling
    /**
     * The pending action to be run around showing the ad.
     */
    private Runnable pendingAction;

    /**
     * Run the pending action and reset it.
     */
    private void runPendingAction() {
        // Cleared before running, so an action reached from both showAdThen and a callback runs at
        // most once, and one that the action itself sets stays pending.
        if (pendingAction != null) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }
    //endregion

    //region Ad Presenting Methods
    /**
     * Try to show the ad, and run the pending action.
     * @return False if the ad was not shown.
     */
    public final boolean showAdThen(Runnable action) {
        pendingAction = action;
        // For IMMEDIATE, the action runs before the ad. The later runPendingAction calls then find
        // nothing left to run.
        if (getAdState() == AdState.IMMEDIATE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        boolean result = tryShowAd();
        // A failed show runs the action at once, whatever the state, so the caller is never left
        // waiting.
        if (!result || getAdState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return result;
    }

    /**
     * Show the ad in the given activity.
     */
    protected abstract boolean showAd(Activity activity);

    protected abstract boolean tryShowAd();

    protected abstract void loadAd();
    //endregion

    //region State Methods
    protected abstract boolean isAdAvailable();

    protected abstract boolean isAdLoading();

    /**
     * Returns one of the AdState values.
     */
    protected abstract int getAdState();
    //endregion

    //region Callbacks
    protected final void onAdClosed() {
        // ON_CLOSED and ON_CLOSED_OR_FAILED both run the action on close. The finish notice is
        // sent in every state.
        if (getAdState() == AdState.ON_CLOSED ||
                getAdState() == AdState.ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected final void onAdFailed() {
        // Only ON_CLOSED_OR_FAILED runs the action on failure. In the other states it stays
        // pending.
        if (getAdState() == AdState.ON_CLOSED_OR_FAILED) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    /**
     * A callback for child classes.
     */
    protected void onAdHidden() {

    }
    //endregion

}
