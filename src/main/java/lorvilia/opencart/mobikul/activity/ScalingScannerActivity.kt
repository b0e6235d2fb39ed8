package lorvilia.opencart.mobikul.activity

/** The search screen's name for the camera search screen. */
typealias ScalingScannerActivity = lorvilia.opencart.mobikul.mlkit.CameraSearchActivity
