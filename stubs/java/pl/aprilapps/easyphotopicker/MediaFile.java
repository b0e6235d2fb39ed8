package pl.aprilapps.easyphotopicker;

import java.io.File;

/** Part of the EasyImage stand-in: a picked picture, copied to a file of the app. */
public class MediaFile {
    private final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
