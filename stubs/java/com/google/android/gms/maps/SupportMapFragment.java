// Stand-in for play-services-maps' SupportMapFragment (not served): a fragment whose view draws the
// map plainly (a light ground with a grid of 1/8 of the view per zoom step and the markers with
// their icons or as dots). A tap on a marker clicks it; a draggable marker follows the finger
// and is dropped where it is let go.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (OnMapReadyCallback callback : waiting) view.post(() -> callback.onMapReady(mapView.map));
        waiting.clear();
    }

    /** The map is handed over on the main thread once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // There is no main-thread check, unlike the real fragment, which throws when this is
        // called off the main thread.
        if (mapView != null) mapView.post(() -> callback.onMapReady(mapView.map));
        else waiting.add(callback);
    }

    static final class MapView extends View {
        final GoogleMap map = new GoogleMap(this);
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float touchRadius;
        private Marker dragged;
        private Marker pressed;

        MapView(Context context) {
            super(context);
            touchRadius = 24 * context.getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setColor(Color.rgb(0xC8, 0xCC, 0xC0));
            float step = Math.max(getWidth(), getHeight()) / 8f;
            for (float x = step; step > 0 && x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
            for (float y = step; step > 0 && y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
            for (Marker marker : map.markers) {
                PointF p = map.toScreen(marker.getPosition());
                if (marker.getIcon() != null) {
                    canvas.drawBitmap(marker.getIcon().getBitmap(), p.x - marker.getIcon().getBitmap().getWidth() / 2f,
                            p.y - marker.getIcon().getBitmap().getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p.x, p.y, touchRadius / 2, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            // Only marker taps and drags are handled here, so dragging or pinching empty map
            // neither pans nor zooms it as the real map does.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = map.markerAt(x, y, touchRadius);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A drag starts on the first move after pressing, while the real map starts
                    // one only after a long press on the marker.
                    if (dragged == null && pressed != null && pressed.isDraggable()) {
                        dragged = pressed;
                        map.drag(dragged, 0, x, y);
                    }
                    if (dragged != null) map.drag(dragged, 1, x, y);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragged != null) map.drag(dragged, 2, x, y);
                    else if (pressed != null) map.click(pressed);
                    dragged = null;
                    pressed = null;
                    return true;
                default:
                    dragged = null;
                    pressed = null;
                    return true;
            }
        }
    }
}
