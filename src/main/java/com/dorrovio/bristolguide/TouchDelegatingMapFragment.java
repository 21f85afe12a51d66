/*
 * Wraps the map fragment's own view in a frame that reports every touch event to one listener
 * before passing it on.
 */
package com.dorrovio.bristolguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * A map fragment whose view tells its listener of each touch, so that a scrolling parent can
 * leave the map's gestures to the map.
 */
public class TouchDelegatingMapFragment extends SupportMapFragment {
    private OnTouchListener listener;

    public interface OnTouchListener {
        void onTouch();
    }

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout touchable = new FrameLayout(getActivity()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // The listener is read at each event, so one set after the view exists still hears
                // later touches. With none set, events pass through unchanged.
                if (listener != null) {
                    listener.onTouch();
                }
                // Every action, down, move and up, is reported, and the map still receives and
                // handles it as usual.
                return super.dispatchTouchEvent(event);
            }
        };
        touchable.addView(super.onCreateView(inflater, container, savedInstanceState));
        return touchable;
    }
}
