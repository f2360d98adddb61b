/*
 * Uses one MediaPlayer at a time, recreated on each load, which draws to a SurfaceView whose
 * holder may arrive before or after the player. The prepared, startWhenPrepared and
 * seekWhenPrepared flags let start() and seekTo() be called before the asynchronous preparation
 * finishes; onPrepared then applies them. A self-reposting runnable, alive while the view is
 * attached, refreshes the seek bar and time text and feeds onProgress. Errors show the retry
 * layer, and tapping it reloads from the last recorded position.
 */
package cyvetix.com.newkzbd.widget.video.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import cyvetix.com.R;
import cyvetix.com.newkzbd.widget.utils.MTimeUtils;
import cyvetix.com.newkzbd.widget.video.status.VideoLoadingAdapter;

/**
 * Video player: plays a path or URL through Android's MediaPlayer on a SurfaceView, with a title
 * bar (back, title), a controller (play/pause, progress, time, full screen), a loading tip and a
 * retry layer. A tap on the picture shows or hides the bars.
 */
public class MediaView extends FrameLayout implements SurfaceHolder.Callback {

    public interface Listener {
        void onPrepared();

        void onClickBack();

        void onScreenChange(boolean isFull);

        /** Current position in ms, about twice a second while playing. */
        void onProgress(long progress);

        /** Played to the end. */
        void onStopPlay();

        void onStartTrackingTouch();

        void onStopTrackingTouch(int pos);

        void onErrer();

        void onReload();
    }

    /**
     * Tick of the progress runnable in ms. It also bounds how stale the position used by reload()
     * can be.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private Listener listener;
    private String videoPath;
    /**
     * True only between onPrepared and release() or an error. Every player call that needs a
     * prepared player is guarded by it.
     */
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean paused;
    private boolean fullScreen;
    private long mCurrentPlayPosition;
    private long seekWhenPrepared;
    /**
     * True while the user drags the seek bar, so the progress tick leaves the thumb where the
     * finger put it.
     */
    private boolean tracking;

    private final View titleBar;
    private final View controller;
    private final TextView title;
    private final TextView play;
    private final TextView time;
    private final TextView full;
    private final SeekBar seek;
    private final RecyclerView loading;
    private final View error;

    /**
     * Runs even while paused or unprepared, reposting itself every PROGRESS_INTERVAL until detach
     * or onDestroy removes it. onProgress fires only while the player is actually playing.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                mCurrentPlayPosition = player.getCurrentPosition();
                // Seek bar units are ms, because onPrepared sets its max to the duration.
                if (!tracking) seek.setProgress((int) mCurrentPlayPosition);
                time.setText(MTimeUtils.formatTime((int) mCurrentPlayPosition) + "/" + MTimeUtils.formatTime(player.getDuration()));
                if (player.isPlaying() && listener != null) listener.onProgress(mCurrentPlayPosition);
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.newkzbd_media_view, this);
        setBackgroundColor(0xFF000000);
        titleBar = findViewById(R.id.media_title_bar);
        controller = findViewById(R.id.media_controller);
        title = findViewById(R.id.media_title);
        play = findViewById(R.id.media_play);
        time = findViewById(R.id.media_time);
        full = findViewById(R.id.media_full);
        seek = findViewById(R.id.media_seek);
        loading = findViewById(R.id.media_loading);
        error = findViewById(R.id.media_error);
        SurfaceView surface = findViewById(R.id.media_surface);
        surface.getHolder().addCallback(this);
        surface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controller and the title bar toggle together, keyed on the controller's
                // current visibility.
                int visibility = controller.getVisibility() == VISIBLE ? GONE : VISIBLE;
                controller.setVisibility(visibility);
                titleBar.setVisibility(visibility);
            }
        });
        findViewById(R.id.media_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickBack();
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) pause();
                else start();
            }
        });
        full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the listener for the opposite mode. The button text changes when the
                // caller answers with setFullScreen.
                if (listener != null) listener.onScreenChange(!fullScreen);
            }
        });
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                if (listener != null) listener.onStartTrackingTouch();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // The bar's progress is a position in ms. seekTo applies it now, or stores it for
                // onPrepared.
                seekTo(seekBar.getProgress());
                if (listener != null) listener.onStopTrackingTouch(seekBar.getProgress());
            }
        });
        loading.setLayoutManager(new LinearLayoutManager(context));
        VideoLoadingAdapter tips = new VideoLoadingAdapter(context);
        tips.setData(new ArrayList<>(Arrays.asList("视频加载中…")));
        loading.setAdapter(tips);
    }

    /**
     * The screen's volume keys then set the video's volume.
     */
    public void initMediaView(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the progress tick. onDetachedFromWindow removes it so no callback stays queued on
        // the view.
        post(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Only changes how the bars look; the caller changes the orientation and size.
     */
    public void setFullScreen(boolean isFull) {
        fullScreen = isFull;
        full.setText(isFull ? "退出全屏" : "全屏");
    }

    /**
     * Loads a new video (file path or URL) from its start.
     */
    public void setVideoPath(String path) {
        videoPath = path;
        mCurrentPlayPosition = 0;
        seekWhenPrepared = 0;
        prepare();
    }

    private void prepare() {
        // Frees any earlier player first, which also saves its position if it was prepared. This
        // keeps only one player alive.
        release();
        prepared = false;
        error.setVisibility(GONE);
        showLoading();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // later.
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loading.setVisibility(GONE);
                // The max is the duration in ms, so seek bar progress and player position share
                // one unit.
                seek.setMax(mp.getDuration());
                // A pending position from reload() or an early seekTo() is applied before any
                // start, so playback resumes there rather than at zero.
                if (seekWhenPrepared > 0) mp.seekTo((int) seekWhenPrepared);
                if (listener != null) listener.onPrepared();
                if (startWhenPrepared) start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setText("播放");
                if (listener != null) listener.onStopPlay();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                loading.setVisibility(GONE);
                error.setVisibility(VISIBLE);
                play.setText("播放");
                if (listener != null) listener.onErrer();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            // setDataSource or prepareAsync failed at once: the player stays unprepared and the
            // retry layer shows straight away.
            error.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
            if (listener != null) listener.onErrer();
        }
    }

    public void start() {
        paused = false;
        // Before preparation finishes the request is only remembered; onPrepared calls start()
        // again.
        if (player == null || !prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        player.start();
        play.setText("暂停");
    }

    public void pause() {
        // Also cancels a deferred start. paused is set only when playback really stopped, so
        // resume() after completion or before preparation does nothing.
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            paused = true;
        }
        play.setText("播放");
    }

    public void resume() {
        if (paused) start();
    }

    /**
     * Loads the current video again and goes on from where it was.
     */
    public void reload() {
        if (videoPath == null) return;
        // Resumes from the last recorded position, at most one progress tick old.
        // startWhenPrepared makes it play as soon as the new player is ready.
        seekWhenPrepared = mCurrentPlayPosition;
        startWhenPrepared = true;
        prepare();
        if (listener != null) listener.onReload();
    }

    public void showLoading() {
        loading.setVisibility(VISIBLE);
    }

    public void seekTo(long position) {
        mCurrentPlayPosition = position;
        // Otherwise the position is kept in seekWhenPrepared and applied in onPrepared.
        if (player != null && prepared) player.seekTo((int) position);
        else seekWhenPrepared = position;
    }

    public boolean isPause() {
        return paused;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Position in ms. */
    public long getmCurrentPlayPosition() {
        return mCurrentPlayPosition;
    }

    public void release() {
        if (player != null) {
            // Saving the position before release lets reload() continue from it. Only a prepared
            // player is asked, so otherwise the last recorded value stays.
            if (prepared) mCurrentPlayPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Also stops the progress tick and drops the listener, so no further callbacks reach the
     * caller.
     */
    public void onDestroy() {
        release();
        removeCallbacks(progress);
        listener = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is kept so a player created later in prepare() can draw to it.
        surfaceHolder = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        // Detaching the display keeps the player from drawing to a surface that is going away.
        // Playback state is left untouched.
        if (player != null) player.setDisplay(null);
    }
}
