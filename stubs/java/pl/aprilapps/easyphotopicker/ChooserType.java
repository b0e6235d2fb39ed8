package pl.aprilapps.easyphotopicker;

/** Part of the EasyImage stand-in: what the chooser offers. */
public enum ChooserType {
    CAMERA_AND_DOCUMENTS, CAMERA_AND_GALLERY
}
