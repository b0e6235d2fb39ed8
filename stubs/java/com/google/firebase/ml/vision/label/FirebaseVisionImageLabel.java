/*
 * STAND-IN for firebase-ml-vision's FirebaseVisionImageLabel (the library is not served): one
 * label of an image and how sure the labeler is.
 */
package com.google.firebase.ml.vision.label;

public class FirebaseVisionImageLabel {
    private final String text;
    private final float confidence;

    public FirebaseVisionImageLabel(String text, float confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
