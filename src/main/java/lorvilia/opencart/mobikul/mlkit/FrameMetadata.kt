package lorvilia.opencart.mobikul.mlkit

/** A camera frame's size and its rotation (a FirebaseVisionImageMetadata ROTATION_ value). */
class FrameMetadata(val width: Int, val height: Int, val rotation: Int)
