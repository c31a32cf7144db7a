package com.music.buenamusica.extras;

/**
 * Implemented by whatever reacts to audio focus; canDuck is passed through on loss.
 */
public interface MusicFocusable {
     void onGainedAudioFocus();

     void onLostAudioFocus(boolean canDuck);
}
