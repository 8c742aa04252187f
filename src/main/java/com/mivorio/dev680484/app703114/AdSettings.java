package com.mivorio.dev680484.app703114;

public final class AdSettings {
	/**
	 * Where on a screen an ad shows.
	 */
	public enum AdPlacement { CONTENT }
}
