/*
 * Plays the pull_to_refresh_progress resource as a looping animation. It decodes the resource once
 * into a Movie and redraws the current frame on every draw pass.
 */
package com.jalnerio.zhengma.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.jalnerio.zhengma.R;

public class MyGifView2 extends View {

    private Movie movie;
    private long movieStart;

    public MyGifView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        movie = Movie.decodeStream(getResources().openRawResource(R.drawable.pull_to_refresh_progress));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A movieStart of 0 marks the first draw. After that the frame time wraps by duration:
        // 2350 ms elapsed over a 1000 ms movie gives frame 350. The invalidate call schedules the
        // next draw.
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        if (movie != null) {
            int duration = movie.duration();
            int relTime = (int) ((now - movieStart) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            invalidate();
        }
        super.onDraw(canvas);
    }
}
