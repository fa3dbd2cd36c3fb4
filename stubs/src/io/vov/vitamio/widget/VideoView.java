// Stands in for io.vov.vitamio.widget.VideoView (the Vitamio video library, not served by any
// registry): a plain stand-in. A black view that plays the stand-in MediaPlayer's silent clip for
// the path it is given and hands that player to the app's prepared listener (which can then listen
// for the video size and completion on it).
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * Extends View, not SurfaceView as Vitamio's does, so there is no surface to render into.
 */
public class VideoView extends View {

    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        stopPlayback();
        player = new MediaPlayer(getContext());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        player.setDataSource(path);
        player.prepareAsync();
    }

    public void setVideoQuality(int quality) {
        if (player != null) {
            player.setVideoQuality(quality);
        }
    }

    /** The stand-in controller drives nothing, so there is nothing to link. */
    public void setMediaController(MediaController controller) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** The stand-in draws no picture, so the layout mode changes nothing. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void seekTo(long msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
