/*
 * Robolectric tests of the ad flow: starting a screen through the real helper, when a pending
 * action runs for each ActionTiming value, and the audio receiver's registration. TimedHelper
 * fixes timing and readiness so that InterstitialHelperBase's scheduling can be checked without an
 * ad network. The audio test works directly on the base class's static fields.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A helper whose timing and readiness the test sets, standing for an ad network with an ad. */
    private static final class TimedHelper extends InterstitialHelperBase {
        final int state;
        final boolean ready;

        TimedHelper(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        @Override protected boolean canLoad() { return false; }
        @Override protected boolean canShow(Activity activity) { return ready; }
        @Override protected int getState() { return state; }
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isReady() { return ready; }
        @Override protected void load() { }
    }

    @Test
    public void openingAScreenRunsThroughTheInterstitialHelper() {
        final Activity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Intent intent = new Intent(dashboard, Gallery113537.class);
        // Here the action has run before start returns, so the intent is already recorded.
        ActivityLauncher.start(dashboard, intent);
        assertEquals(intent, shadowOf(dashboard).getNextStartedActivity());
        // The helper exists now because getInterstitialHelper created it.
        assertTrue(AdManager.getInterstitialHelper() instanceof InterstitialHelper);
    }

    @Test
    public void showThenRunsTheActionOnceAtItsTiming() {
        final List<String> runs = new ArrayList<>();
        // IMMEDIATE and AFTER_SHOW with a ready ad: showThen reports true, and the later pause and
        // destroy must not run the action a second time.
        for (int state : new int[]{ActionTiming.IMMEDIATE, ActionTiming.AFTER_SHOW}) {
            final TimedHelper helper = new TimedHelper(state, true);
            assertTrue(helper.showThen(() -> runs.add("now")));
            helper.onActivityPaused();
            helper.onActivityDestroyed();
        }
        // One run per helper, so two in all.
        assertEquals(2, runs.size());

        // Without an ad the action still runs, at the latest by destroy, and only once.
        final TimedHelper notReady = new TimedHelper(ActionTiming.ON_DESTROY, false);
        notReady.showThen(() -> runs.add("no ad"));
        notReady.onActivityDestroyed();
        assertEquals("no ad", runs.get(2));
        assertEquals(3, runs.size());
    }

    @Test
    public void pauseRunsPauseAndDestroyActionsAndDestroyOnlyDestroyOnes() {
        final List<String> runs = new ArrayList<>();
        final TimedHelper onPause = new TimedHelper(ActionTiming.ON_PAUSE, true);
        final TimedHelper onDestroy = new TimedHelper(ActionTiming.ON_DESTROY, true);
        final TimedHelper pauseNeverCame = new TimedHelper(ActionTiming.ON_PAUSE, true);
        onPause.showThen(() -> runs.add("pause"));
        onDestroy.showThen(() -> runs.add("destroy"));
        pauseNeverCame.showThen(() -> runs.add("never"));
        // None of the pause or destroy timings runs its action inside showThen.
        assertTrue(runs.isEmpty());

        onPause.onActivityPaused();
        onDestroy.onActivityPaused();
        // Destroy without an earlier pause must not run an ON_PAUSE action.
        pauseNeverCame.onActivityDestroyed();
        // Destroy after pause must not run the pause action again.
        onPause.onActivityDestroyed();
        onDestroy.onActivityDestroyed();
        // Exactly pause, then destroy; never must not appear.
        assertEquals(List.of("pause", "destroy"), runs);
    }

    @Test
    public void audioReceiverTakesBroadcastsUntilUnregistered() {
        // Building an activity first sets up the static localBroadcastManager read below.
        Robolectric.buildActivity(MainActivity.class).setup();
        final LocalBroadcastManager manager = InterstitialHelperBase.localBroadcastManager;
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Registered by hand with a matching filter so that sendBroadcastSync delivers straight to
        // it.
        manager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        final Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());
        final Intent unknown = new Intent("").putExtra("", "Unknown");

        // Static state is reset because other tests in the same process may have left it set.
        InterstitialHelperBase.audioPaused = false;
        InterstitialHelperBase.currentAudio = null;
        manager.sendBroadcastSync(paused);
        // A Paused broadcast leaves currentAudio null.
        assertNull(InterstitialHelperBase.currentAudio);
        try {
            manager.sendBroadcastSync(unknown);
            // A state name outside PlaybackState surfaces as IllegalArgumentException from valueOf
            // instead of being swallowed.
            fail("an unknown state reaches valueOf");
        } catch (IllegalArgumentException expected) {
        }

        InterstitialHelperBase.unregisterAudioReceiver();
        // Unregistering also nulls the static field.
        assertNull(InterstitialHelperBase.audioReceiver);
        // Once unregistered, the same broadcast no longer reaches valueOf, so nothing throws.
        manager.sendBroadcastSync(unknown);
        // A second unregister with no receiver must not throw.
        InterstitialHelperBase.unregisterAudioReceiver();
    }
}
