/*
 * Decodes a GIF raw resource into a Movie and sizes the view to the movie's frame. On every onDraw
 * it draws the frame for the current time. movieStart holds the uptime of the first draw after
 * each setMovieResource. The playback position is the elapsed time modulo the duration, so the
 * animation loops.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF raw resource in a loop once setMovieResource is called; until then it shows only its
 * background.
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int rawId) {
        movie = Movie.decodeStream(getResources().openRawResource(rawId));
        // Resetting to 0 makes the next onDraw restart playback from the first frame.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize respects the parent's spec: an exact spec size wins, and an at-most spec
        // caps the movie's own size.
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A duration of 0 pins the time at 0 and ends the redraw loop below, so such a movie is
        // drawn once.
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        // The frame is scaled to fit the view and centred in it.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            invalidate();
        }
    }
}
