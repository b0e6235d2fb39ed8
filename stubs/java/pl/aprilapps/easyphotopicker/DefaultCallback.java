package pl.aprilapps.easyphotopicker;

/** Part of the EasyImage stand-in: callbacks whose error and cancel answers do nothing. */
public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    @Override
    public void onCanceled(MediaSource source) {
    }
}
