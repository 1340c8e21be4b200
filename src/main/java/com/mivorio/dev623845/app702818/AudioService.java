/*
 * Holds the playback states. Receivers turn broadcast names into these through valueOf, so names
 * must match exactly.
 */
package com.mivorio.dev623845.app702818;

/**
 * The states that the audio player broadcasts to InterstitialHelperBase.AudioServiceReceiver.
 */
public final class AudioService {
    private AudioService() {
    }

    public enum PlaybackState {
        Playing,
        Paused,
        Stopped,
        Preparing
    }
}
