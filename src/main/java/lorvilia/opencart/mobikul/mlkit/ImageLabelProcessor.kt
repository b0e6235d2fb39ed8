/*
 * Runs Firebase's on-device image labeller on camera frames and passes the text of the first label
 * in each result to onLabel; onSuccess ignores the frame's metadata and the overlay.
 */
package lorvilia.opencart.mobikul.mlkit

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.label.FirebaseVisionImageLabel

/** Labels each frame on the device and hands the most likely label's text to onLabel. */
class ImageLabelProcessor(private val onLabel: (String) -> Unit) :
    VisionProcessorBase<List<FirebaseVisionImageLabel>>() {

    private val labeler = FirebaseVision.getInstance().onDeviceImageLabeler

    override fun detectInImage(image: FirebaseVisionImage): Task<List<FirebaseVisionImageLabel>> =
        labeler.processImage(image)

    override fun onSuccess(
        result: List<FirebaseVisionImageLabel>, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay,
    ) {
        // An empty result, or a first label without text, calls nothing.
        result.firstOrNull()?.text?.let(onLabel)
    }

    /**
     * A failed frame is only logged and gives no label.
     */
    override fun onFailure(e: Exception) {
        Log.e("ImageLabelProcessor", "Image labelling failed", e)
    }
}
