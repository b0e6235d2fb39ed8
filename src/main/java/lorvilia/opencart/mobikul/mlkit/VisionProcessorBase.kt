/*
 * Wraps raw NV21 camera frames in a FirebaseVisionImage and runs a detection that subclasses
 * define, dropping frames while one detection is still pending. process claims the inFlight flag,
 * builds metadata from the frame's size and rotation, and passes the image to processImage. The
 * listeners there route the task's result to handleSuccess or handleFailure. Both clear the flag
 * before calling the subclass hook, so a new frame may start while onSuccess or onFailure is still
 * running.
 */
package lorvilia.opencart.mobikul.mlkit

import android.graphics.ImageFormat
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

abstract class VisionProcessorBase<T> : FrameProcessor {

    // Whether a detection task is currently in progress
    private val inFlight: AtomicBoolean = AtomicBoolean(false)


    private fun processImage(
        image: FirebaseVisionImage,
        frameMetadata: FrameMetadata,
        overlay: GraphicOverlay,
    ) {
        detectInImage(image)
            .addOnSuccessListener { results ->
                handleSuccess(this, frameMetadata, overlay, results)
            }
            .addOnFailureListener { e ->
                handleFailure(this, e)
            }
    }

    override fun process(
        data: ByteBuffer,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay,
    ) {
        // skip processing if task in progress; the flag is taken here, before the task starts, so
        // a task that ends at once clears it and two frames cannot both pass
        if (!inFlight.compareAndSet(false, true)) {
            return
        }
        // The format is fixed to NV21, so data must hold NV21 bytes for the width and height given
        // in frameMetadata.
        val metadata = FirebaseVisionImageMetadata.Builder()
            .setFormat(ImageFormat.NV21)
            .setWidth(frameMetadata.width)
            .setHeight(frameMetadata.height)
            .setRotation(frameMetadata.rotation)
            .build()
        val image = FirebaseVisionImage.fromByteBuffer(data, metadata)
        processImage(image, frameMetadata, graphicOverlay)
    }

    protected abstract fun detectInImage(image: FirebaseVisionImage): Task<T>
    protected abstract fun onSuccess(
        result: T, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay,
    )

    protected abstract fun onFailure(e: Exception)

    private fun handleSuccess(
        processor: VisionProcessorBase<T>,
        frameMetadata: FrameMetadata,
        graphicOverlay: GraphicOverlay, results: T,
    ) {
        // The flag is cleared before the hook runs, so an exception thrown from onSuccess does not
        // leave every later frame skipped.
        processor.inFlight.set(false)
        processor.onSuccess(results, frameMetadata, graphicOverlay)
    }

    private fun handleFailure(processor: VisionProcessorBase<T>, e: Exception) {
        processor.inFlight.set(false)
        processor.onFailure(e)
    }
}
