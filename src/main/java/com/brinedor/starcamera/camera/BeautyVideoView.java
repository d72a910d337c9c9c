package com.brinedor.starcamera.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener of every touch.
 */
public class BeautyVideoView extends VideoView {
    public interface a {
        void a();
    }

    private a touchListener;

    public BeautyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoViewTouchListener(a listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchListener.a();
        }
        return super.onTouchEvent(ev);
    }
}
