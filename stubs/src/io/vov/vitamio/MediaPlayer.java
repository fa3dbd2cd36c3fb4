// Stands in for io.vov.vitamio.MediaPlayer (the Vitamio video library, not served by any
// registry): a plain stand-in that decodes nothing. It plays a silent clip of DURATION ms by the
// clock: prepareAsync reports prepared, full buffering and a video size; start, pause and seekTo
// move the position; reaching the end reports completion. All reports come on the main thread.
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    static final long DURATION = 10000;
    static final int WIDTH = 640;
    static final int HEIGHT = 360;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnVideoSizeChangedListener sizeListener;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(MediaPlayer.this);
            }
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(MediaPlayer.this, 100);
            }
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(MediaPlayer.this, WIDTH, HEIGHT);
            }
        }
    };

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            position = DURATION;
            if (completionListener != null) {
                completionListener.onCompletion(MediaPlayer.this);
            }
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    /**
     * Ignored here, unlike Vitamio, which sets the decoding quality.
     */
    public void setVideoQuality(int quality) {
    }

    /**
     * Ignored here, so nothing is drawn, unlike Vitamio, which renders video onto the surface.
     */
    public void setSurface(Surface surface) {
    }

    /**
     * Ignored here: the clip always runs at the clock's pace, unlike Vitamio, which changes
     * playback speed.
     */
    public void setPlaybackSpeed(float speed) {
    }

    /** Reports prepared (then buffering and size) on the main thread, once a source is set. */
    public void prepareAsync() {
        if (path != null) {
            handler.post(prepare);
        }
    }

    public void start() {
        if (prepared && !playing) {
            if (position >= DURATION) {
                position = 0;
            }
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(complete, DURATION - position);
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(complete);
    }

    public void stop() {
        pause();
        prepared = false;
    }

    public void reset() {
        stop();
        handler.removeCallbacks(prepare);
        position = 0;
        path = null;
    }

    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        bufferingListener = null;
        sizeListener = null;
    }

    public void seekTo(long msec) {
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(DURATION, msec));
        if (wasPlaying) {
            start();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return prepared ? DURATION : 0;
    }

    public long getCurrentPosition() {
        if (playing) {
            return Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    /**
     * Ignored here, so no subtitles arrive, unlike Vitamio, which reports timed text to the
     * listener.
     */
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
