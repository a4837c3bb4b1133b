/*
 * Plays a raw sound resource once and, when vibrate is set, vibrates for 200 ms. Each call creates
 * its own MediaPlayer, which frees itself when playback ends.
 */
package com.gl365.android.sale.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * 播放一次提示音，需要时震动
 */
public class BeepAndVibratorManager {

    /**
     * Vibration length in milliseconds.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private final boolean vibrate;
    private final int rawResId;

    public BeepAndVibratorManager(Context context, boolean vibrate, int rawResId) {
        this.context = context;
        this.vibrate = vibrate;
        this.rawResId = rawResId;
    }

    public void playBeepSoundAndVibrate() {
        // create returns null if the resource cannot be prepared. The sound is then skipped, but
        // the vibration still happens.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, rawResId);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases this player when it finishes, since each call makes a new one.
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
        if (vibrate) {
            // Requires the VIBRATE permission; without it, vibrate throws a SecurityException.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }
}
