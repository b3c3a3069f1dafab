/*
 * Static helpers that hide the soft keyboard and play bundled raw sounds. Most sounds reuse a
 * MediaPlayer held in a static field, while the SOS sound builds a new player on each call and
 * frees it when playback ends; every method ignores any exception.
 */
package com.cn.jj.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cn.jj.R;

public class SysUtils {

    /**
     * Uses the view's window token to close the keyboard; any failure, such as a missing service,
     * is ignored.
     */
    public static void hideInputType(Context mContext, View view) {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }


    private static MediaPlayer mediaPlayer01;
    public static void playSound(Context mContext) {
        try {
            // Frees the previous player so each call restarts the sound from the start and keeps
            // only one instance alive.
            if (mediaPlayer01 != null) {
                mediaPlayer01.release();
            }
            mediaPlayer01 = MediaPlayer.create(mContext, R.raw.ding);
            mediaPlayer01.start();
        } catch (Exception ignored) {
        }
    }

    static MediaPlayer mediaPlayer02;
    public static void playSoundRoad(Context mContext) {
        try {
            // The player is created once and reused; if a call arrives while it is already
            // playing, that call is skipped instead of restarting the sound.
            if(mediaPlayer02==null) {
                mediaPlayer02 = MediaPlayer.create(mContext, R.raw.dingyue);
            }
            if (mediaPlayer02 != null && !mediaPlayer02.isPlaying()) {
                mediaPlayer02.start();
            }
        } catch (Exception ignored) {
        }
    }

    static MediaPlayer mediaPlayer03;
    public static void playSoundRoadL(Context mContext) {
        try {
            // Works like playSoundRoad but with its own player, so the two can sound at the same
            // time.
            if(mediaPlayer03==null){
                mediaPlayer03 = MediaPlayer.create(mContext, R.raw.dingyue);
            }
            if (mediaPlayer03 != null && !mediaPlayer03.isPlaying()) {
                mediaPlayer03.start();
            }
        } catch (Exception ignored) {
        }
    }

    public static void playSoundSOS(Context mContext) {
        try {
            // A new player is made on each call and released when playback ends, so calls that
            // overlap can play together.
            MediaPlayer mediaPlayerSos = MediaPlayer.create(mContext, R.raw.dingsos);
            mediaPlayerSos.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayerSos.start();
        } catch (Exception ignored) {
        }
    }

    static MediaPlayer mediaPlayerAlive;
    public static void aliveSound(Context mContext) {
        try {
            // Uses the same create-once, skip-while-playing pattern as playSoundRoad.
            if(mediaPlayerAlive==null) {
                mediaPlayerAlive = MediaPlayer.create(mContext, R.raw.alive);
            }
            if (mediaPlayerAlive != null && !mediaPlayerAlive.isPlaying()) {
                mediaPlayerAlive.start();
            }
        } catch (Exception ignored) {
        }
    }



}
