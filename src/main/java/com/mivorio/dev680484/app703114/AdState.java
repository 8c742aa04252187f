package com.mivorio.dev680484.app703114;

/**
 * When an interstitial's pending action runs: before the ad, after it is shown, when it is
 * closed, or when it is closed or fails.
 */
public final class AdState {
	public static final int IMMEDIATE = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSED = 2;
	public static final int ON_CLOSED_OR_FAILED = 3;
}
