/*
 * Robolectric tests of library wiring and of the interstitial helper's order. Glide finds the
 * single manifest module, and the audio receiver clears waitingForPause on a Paused broadcast
 * until it is unregistered. A scripted interstitial shows, for each AdState, when the pending
 * action runs next to the ad.
 */
package com.mivorio.dev680484.app703114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void glideFindsConfigurationInManifest() {
		// ManifestParser reads the GlideModule entries declared in the manifest's meta-data.
		List<GlideModule> modules = new ManifestParser(context).parse();
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);
		// Glide.get builds the singleton, which applies that module.
		assertNotNull(Glide.get(context));
	}

	@Test
	public void unregisterAudioReceiverTakesItOffTheManager() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		// The helper's static fields are set directly, so the test controls which manager and
		// receiver are used.
		InterstitialHelperBase.localBroadcastManager = manager;
		InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
		Intent paused = new Intent("").putExtra("", "Paused");

		InterstitialHelperBase.waitingForPause = true;
		// sendBroadcastSync delivers on this thread before returning, so the flag can be checked
		// at once.
		manager.sendBroadcastSync(paused);
		assertFalse(InterstitialHelperBase.waitingForPause);

		InterstitialHelperBase.unregisterAudioReceiver();
		assertNull(InterstitialHelperBase.audioReceiver);
		// After unregistering, the same broadcast must leave the flag untouched.
		InterstitialHelperBase.waitingForPause = true;
		manager.sendBroadcastSync(paused);
		assertTrue(InterstitialHelperBase.waitingForPause);
		// A second call, with the receiver already null, must not throw.
		InterstitialHelperBase.unregisterAudioReceiver();
	}

	/** An interstitial whose state and show result the test sets; it logs what runs. */
	private static final class ScriptedInterstitial extends InterstitialHelperBase {
		final List<String> log = new ArrayList<String>();
		final int state;
		final boolean shows;

		ScriptedInterstitial(int state, boolean shows) {
			this.state = state;
			this.shows = shows;
		}

		void show() {
			showAdThen(new Runnable() {
				@Override
				public void run() {
					log.add("action");
				}
			});
		}

		@Override
		protected boolean showAd(Activity activity) {
			return shows;
		}

		@Override
		protected boolean tryShowAd() {
			log.add("ad");
			return shows;
		}

		@Override
		protected void loadAd() {
		}

		@Override
		protected boolean isAdAvailable() {
			return shows;
		}

		@Override
		protected boolean isAdLoading() {
			return false;
		}

		@Override
		protected int getAdState() {
			return state;
		}
	}

	@Test
	public void interstitialRunsActionOnceAsItsStateSays() {
		ScriptedInterstitial immediate = new ScriptedInterstitial(AdState.IMMEDIATE, true);
		immediate.show();
		immediate.onAdClosed();
		// IMMEDIATE runs the action before the ad, and the close adds nothing.
		assertEquals("[action, ad]", immediate.log.toString());

		ScriptedInterstitial afterShow = new ScriptedInterstitial(AdState.AFTER_SHOW, true);
		afterShow.show();
		afterShow.onAdClosed();
		// AFTER_SHOW runs it right after the ad is shown.
		assertEquals("[ad, action]", afterShow.log.toString());

		ScriptedInterstitial onClosed = new ScriptedInterstitial(AdState.ON_CLOSED, true);
		onClosed.show();
		onClosed.onAdFailed();
		// ON_CLOSED ignores the failure and runs the action on the first close.
		assertEquals("[ad]", onClosed.log.toString());
		onClosed.onAdClosed();
		onClosed.onAdClosed();
		// A second close does not repeat it.
		assertEquals("[ad, action]", onClosed.log.toString());

		ScriptedInterstitial onFailed = new ScriptedInterstitial(AdState.ON_CLOSED_OR_FAILED, true);
		onFailed.show();
		onFailed.onAdFailed();
		// ON_CLOSED_OR_FAILED runs it on failure.
		assertEquals("[ad, action]", onFailed.log.toString());

		ScriptedInterstitial notShown = new ScriptedInterstitial(AdState.ON_CLOSED, false);
		notShown.show();
		// With no ad shown, the ON_CLOSED action still runs right after the attempt.
		assertEquals("[ad, action]", notShown.log.toString());
	}
}
