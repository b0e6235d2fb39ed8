// Stand-in for play-services-maps' GoogleMap (the maps library is not served): a camera (centre and
// zoom) over a Web-Mercator plane, the markers added to it, and the marker click and drag listeners.
// SupportMapFragment's view draws it and hands it the user's touches.
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final View view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private OnMarkerClickListener clickListener;
    private OnMarkerDragListener dragListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        // The zoom is taken as given, while the real map clamps it to its minimum and maximum zoom
        // levels.
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
        view.invalidate();
    }

    /**
     * Options without a position are accepted here, while the real map rejects them by throwing.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    private double scale() {
        return 256 * Math.pow(2, zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** Where a point shows on the view, in pixels. */
    public PointF toScreen(LatLng point) {
        double s = scale();
        return new PointF((float) ((point.longitude - target.longitude) / 360 * s + view.getWidth() / 2.0),
                (float) ((mercatorY(point.latitude) - mercatorY(target.latitude)) * s + view.getHeight() / 2.0));
    }

    /** The point shown at a pixel of the view. */
    public LatLng fromScreen(float x, float y) {
        double s = scale();
        double my = mercatorY(target.latitude) + (y - view.getHeight() / 2.0) / s;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, target.longitude + (x - view.getWidth() / 2.0) * 360 / s);
    }

    /** The top marker within [radius] pixels of (x, y), or null. */
    Marker markerAt(float x, float y, float radius) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = toScreen(markers.get(i).getPosition());
            if (Math.hypot(p.x - x, p.y - y) <= radius) return markers.get(i);
        }
        return null;
    }

    void click(Marker marker) {
        if (clickListener == null || !clickListener.onMarkerClick(marker)) {
            // The info window is marked shown even for a marker with no title, for which the real
            // map shows none.
            marker.showInfoWindow();
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    void drag(Marker marker, int phase, float x, float y) {
        if (phase > 0) marker.setPosition(fromScreen(x, y));
        view.invalidate();
        if (dragListener == null) return;
        if (phase == 0) dragListener.onMarkerDragStart(marker);
        else if (phase == 1) dragListener.onMarkerDrag(marker);
        else dragListener.onMarkerDragEnd(marker);
    }
}
