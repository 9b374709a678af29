/*
 * Singleton that plays one track at a time on a MediaPlayer and reports each step to a single
 * PlayerCallback. initMediaPlayer must run first; until then play does nothing and isPlaying is
 * false. play resets the player and prepares it asynchronously. The prepared listener then sets
 * the prepared flag and starts playback, and start, stop, seekTo and the getters all check that
 * flag. stop clears the flag, so after stop only a new play can start sound again.
 */
package me.gkd.xs.ps.app.player.impl;

import android.media.MediaPlayer;

import me.gkd.xs.ps.app.player.callback.PlayerCallback;

/**
 * Drives the MediaPlayer handed over by MusicService. Position and duration read 0 until the
 * track is prepared, since MediaPlayer moves to its error state when asked earlier.
 */
public class MusicManager {
    private static final MusicManager INSTANCE = new MusicManager();

    private MediaPlayer player;
    private boolean prepared;
    private PlayerCallback listener;

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    public void initMediaPlayer(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) listener.onPrepared(mp);
            start();
        });
        player.setOnCompletionListener(mp -> {
            if (listener != null) listener.onCompletion(mp);
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener. Clearing prepared keeps the control calls inert until the next
        // play.
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) listener.onError(mp, what, extra);
            return true;
        });
    }

    /** Loads the track at path and starts it once prepared. */
    public void play(String path) {
        if (player == null) return;
        prepared = false;
        try {
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
            if (listener != null) listener.onPreparing();
        } catch (Exception e) {
            // A bad path, or a player in the wrong state, ends up here. what and extra are 0
            // because there is no MediaPlayer error code to pass on.
            if (listener != null) listener.onError(player, 0, 0);
        }
    }

    public void start() {
        if (!prepared) return;
        player.start();
        if (listener != null) listener.onStart();
    }

    public void pause() {
        if (!isPlaying()) return;
        player.pause();
        if (listener != null) listener.onPause();
    }

    public void stop() {
        if (!prepared) return;
        prepared = false;
        player.stop();
        if (listener != null) listener.onStop();
    }

    public void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public PlayerCallback getListener() {
        return listener;
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }
}
