/*
 * Holds an enum of the four playback states, Stopped through Paused.
 */
package com.mivorio.dev680484.app703114;

public final class PlaybackStates {
	enum PlaybackState { Stopped, Preparing, Playing, Paused }
}
