/*
 * STAND-IN for firebase-ml-vision's on-device image labeler (the library and its model are not
 * served). It labels a frame by its overall colour: the frame's NV21 pixels are averaged, turned
 * into RGB and named after the nearest of a few plain colours; the result is one label, most sure
 * first, as the real labeler's list is. A frame that is not NV21 or is empty gives no label.
 */
package com.google.firebase.ml.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionImageLabeler {
    private static final String[] NAMES = {
            "Black", "White", "Gray", "Red", "Green", "Blue", "Yellow", "Orange", "Pink", "Purple", "Brown"};
    private static final int[][] COLOURS = {
            {0, 0, 0}, {255, 255, 255}, {128, 128, 128}, {220, 40, 40}, {40, 160, 60}, {40, 80, 200},
            {230, 210, 40}, {240, 140, 30}, {240, 150, 180}, {130, 60, 160}, {120, 80, 40}};

    public Task<List<FirebaseVisionImageLabel>> processImage(FirebaseVisionImage image) {
        List<FirebaseVisionImageLabel> labels = new ArrayList<>();
        FirebaseVisionImageMetadata metadata = image.getMetadata();
        byte[] data = image.getBytes();
        int pixels = metadata.getWidth() * metadata.getHeight();
        if (metadata.getFormat() == FirebaseVisionImageMetadata.IMAGE_FORMAT_NV21 && pixels > 0
                && data.length >= pixels + pixels / 2) {
            long y = 0;
            for (int i = 0; i < pixels; i++) y += data[i] & 0xff;
            long v = 0, u = 0;
            int chroma = pixels / 4;
            for (int i = 0; i < chroma; i++) {
                v += data[pixels + 2 * i] & 0xff;
                u += data[pixels + 2 * i + 1] & 0xff;
            }
            double yy = (double) y / pixels;
            double vv = chroma == 0 ? 0 : (double) v / chroma - 128;
            double uu = chroma == 0 ? 0 : (double) u / chroma - 128;
            double r = clamp(yy + 1.402 * vv);
            double g = clamp(yy - 0.344 * uu - 0.714 * vv);
            double b = clamp(yy + 1.772 * uu);
            int best = 0;
            double bestDistance = Double.MAX_VALUE;
            for (int i = 0; i < COLOURS.length; i++) {
                double dr = r - COLOURS[i][0], dg = g - COLOURS[i][1], db = b - COLOURS[i][2];
                double distance = Math.sqrt(dr * dr + dg * dg + db * db);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = i;
                }
            }
            float confidence = (float) Math.max(0, 1 - bestDistance / Math.sqrt(3 * 255 * 255));
            labels.add(new FirebaseVisionImageLabel(NAMES[best], confidence));
        }
        return Tasks.forResult(labels);
    }

    private static double clamp(double value) {
        return Math.max(0, Math.min(255, value));
    }
}
