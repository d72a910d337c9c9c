/*
 * Wraps VideoView so a registered listener hears of each finger-down, while VideoView's own touch
 * handling still runs and supplies the return value.
 */
package com.brinedor.starcamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener of every touch.
 */
public class BeautyVideoView extends VideoView {
    public interface VideoTouchListener {
        void onVideoTouched();
    }

    private VideoTouchListener touchListener;

    public BeautyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoViewTouchListener(VideoTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN fires the listener, so one tap gives one call, not one per move or up
        // event; with no listener set, touches pass straight through.
        if (touchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchListener.onVideoTouched();
        }
        return super.onTouchEvent(ev);
    }
}
