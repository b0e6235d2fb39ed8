package lorvilia.opencart.mobikul.mlkit

import java.nio.ByteBuffer

/** Takes the camera's frames one by one (VisionProcessorBase). */
interface FrameProcessor {
    fun process(data: ByteBuffer, frameMetadata: FrameMetadata, graphicOverlay: GraphicOverlay)
}
