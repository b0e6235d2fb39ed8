package pl.aprilapps.easyphotopicker;

/** Part of the EasyImage stand-in: where a picture came from. */
public enum MediaSource {
    GALLERY, CAMERA_IMAGE, CHOOSER
}
