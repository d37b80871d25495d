/*
 * A FrameLayout that wraps a SurfaceView and one IMediaPlayer and implements
 * MediaController.MediaPlayerControl, so a stock controller can drive playback. Two fields track
 * state: mCurrentState is what the player has reached, and mTargetState is what callers asked for,
 * so start and seek requests made before preparation ends are stored and replayed in onPrepared.
 * setVideoURI builds a fresh player each time, choosing AndroidMediaPlayer or IjkMediaPlayer from
 * Settings, and prepares it asynchronously. Surface callbacks attach or detach the display as the
 * surface comes and goes, and the size listener drives the aspect-fit measuring in the inner
 * SurfaceView.
 */
package com.jalnerio.zhengma.ijkplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    /**
     * States run from IDLE through PREPARING to PREPARED and then PLAYING, PAUSED or
     * PLAYBACK_COMPLETED; isInPlaybackState refuses player calls in ERROR, IDLE and PREPARING.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private IMediaPlayer mMediaPlayer;
    private Uri mUri;
    /**
     * mCurrentState is the state the player has actually reached; mTargetState holds the one
     * callers requested, so onPrepared can honour a start() issued early.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * Position in milliseconds queued by seekTo while the player is not yet playable; 0 means
     * nothing is pending.
     */
    private long mSeekWhenPrepared;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Last percent reported by the buffering listener; openVideo resets it to 0 for each new
     * player.
     */
    private int mCurrentBufferPercentage;
    private AndroidMediaController mMediaController;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new VideoSurfaceView(context);
        // The holder callback fills mSurfaceHolder when the surface is created, which may happen
        // before or after openVideo runs.
        mSurfaceView.getHolder().addCallback(mSHCallback);
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A pending seek from the previous source is dropped so it is not applied to the new one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setMediaController(AndroidMediaController controller) {
        if (mMediaController != null) {
            // The old controller is hidden before being replaced, so it does not stay on screen
            // detached from this view.
            mMediaController.hide();
        }
        mMediaController = controller;
        // Attaching does nothing until a player exists; openVideo calls it again after creating
        // one.
        attachMediaController();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void stopPlayback() {
        // stop is sent only in a playable state; in IDLE, PREPARING or ERROR the player is
        // released directly.
        if (isInPlaybackState()) {
            mMediaPlayer.stop();
        }
        // release(true) also resets mTargetState, so no later preparation callback will
        // auto-start.
        release(true);
    }

    public void stopBackgroundPlay() {
        // Releases without calling stop and clears the target state, whatever state the player is
        // in.
        release(true);
    }

    @Override
    public void start() {
        // If the player is not ready yet, only mTargetState changes, and onPrepared calls start()
        // again once preparation ends.
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // If called during preparation, only mTargetState becomes PAUSED, which makes onPrepared
        // skip its auto-start.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // The long from the player is narrowed to int, as the MediaPlayerControl interface
            // requires.
            return (int) mMediaPlayer.getDuration();
        }
        // -1 marks an unknown duration, which makes canSeekBackward and canSeekForward return
        // false.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // When the player is not playable the position is saved for onPrepared; a direct seek
        // clears any saved one.
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns the last reported percentage only while a player exists; after release it reads
        // 0.
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        // Seeking is offered only for a positive duration, so not while preparing (-1) or for a
        // zero-length source.
        return getDuration() > 0;
    }

    @Override
    public boolean canSeekForward() {
        return getDuration() > 0;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the controller, and only once the player can respond; the event
        // still goes on to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void openVideo() {
        // Nothing opens without a URI; setVideoURI is the only method here that sets mUri.
        if (mUri == null) {
            return;
        }
        // release(false) drops any previous player but keeps mTargetState, so a start() requested
        // before this call still fires after preparation.
        release(false);
        try {
            // Settings picks the engine: AndroidMediaPlayer when its value equals
            // PV_PLAYER_ANDROID_MEDIA_PLAYER, IjkMediaPlayer for any other value.
            if (new Settings(getContext()).getPlayer() == Settings.PV_PLAYER_ANDROID_MEDIA_PLAYER) {
                mMediaPlayer = new AndroidMediaPlayer();
            } else {
                mMediaPlayer = new IjkMediaPlayer();
            }
            // Listeners are set before setDataSource and prepareAsync, so no callback from
            // preparation is missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(getContext(), mUri);
            // If the surface does not exist yet, the display is attached later in surfaceCreated.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            // prepareAsync returns at once; mPreparedListener moves the state on to PREPARED
            // later.
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
            attachMediaController();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // After a failure mMediaPlayer stays non-null but both states are ERROR, so
            // isInPlaybackState stays false until a new URI is opened.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
        }
    }

    /**
     * Resets mCurrentState only when a player existed; mTargetState is reset only when
     * clearTargetState is true, which stopPlayback and stopBackgroundPlay pass and openVideo does
     * not.
     */
    private void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    private boolean isInPlaybackState() {
        // True in PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which start,
        // pause, seek and position queries reach the player here.
        return mMediaPlayer != null && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
    }

    private void attachMediaController() {
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // The parent serves as anchor when there is one, so the controller lines up with the
            // container; otherwise this view itself does.
            View anchor = getParent() instanceof View ? (View) getParent() : this;
            mMediaController.setAnchorView(anchor);
            // The controller stays disabled while preparing; onPrepared enables it.
            mMediaController.setEnabled(isInPlaybackState());
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // State becomes PREPARED before the caller's listener runs, so getDuration and seekTo
            // called inside that listener act on the player directly.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
            }
            if (mSeekWhenPrepared != 0) {
                // The queued seek goes through seekTo, which now reaches the player and clears
                // mSeekWhenPrepared.
                seekTo((int) mSeekWhenPrepared);
            }
            // Auto-start happens only if start() was requested before preparation ended and no
            // pause or stop came after it.
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            // A new video size triggers a remeasure, so VideoSurfaceView.onMeasure can fit the new
            // aspect ratio.
            mSurfaceView.requestLayout();
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // PLAYBACK_COMPLETED still counts as a playback state, so start and seekTo keep
            // reaching the player afterwards.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Both states become ERROR, which blocks player calls until a new URI is set; the
            // method returns true to report the error as handled.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Info events go to the outside listener if one is set; without one they are reported
            // as not handled.
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            mCurrentBufferPercentage = percent;
        }
    };

    private final SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is kept so that a player created later in openVideo can attach to it.
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The display is detached when the surface goes away, and surfaceCreated attaches the
            // new one.
            mSurfaceHolder = null;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    private class VideoSurfaceView extends SurfaceView {
        VideoSurfaceView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // getDefaultSize takes the size the parent allows, or the video size when the spec is
            // unconstrained.
            int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
            int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
            // Until the player reports a size both values are 0, and the default sizes are kept
            // unchanged.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // Cross-multiplying compares aspect ratios without division: a video wider than
                // the box loses height, otherwise it loses width. Example: a 1920x1080 video in a
                // 1080x1920 box gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 =
                // 607.
                if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                } else {
                    width = height * mVideoWidth / mVideoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
