/*
 * STAND-IN for EasyImage 3 (com.github.jkwiecien:EasyImage, not served): the picture picker of the
 * pay-later page's file chooser. The chooser offers the gallery (and the camera, for
 * CAMERA_AND_GALLERY); the picked picture is copied, or the camera's photo saved, to a file in the
 * app's cache, which the callbacks receive. Called members only.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {
    static final int CHOOSER = 34961, GALLERY = 34962;
    private final String chooserTitle;
    private final ChooserType chooserType;

    private EasyImage(String chooserTitle, ChooserType chooserType) {
        this.chooserTitle = chooserTitle;
        this.chooserType = chooserType;
    }

    public interface Callbacks {
        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onCanceled(MediaSource source);
    }

    public static class Builder {
        private String chooserTitle = "";
        private ChooserType chooserType = ChooserType.CAMERA_AND_DOCUMENTS;

        public Builder(Context context) {
        }

        public Builder setChooserTitle(String title) {
            chooserTitle = title;
            return this;
        }

        public Builder setChooserType(ChooserType type) {
            chooserType = type;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(chooserTitle, chooserType);
        }
    }

    private static Intent gallery() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
    }

    public void openChooser(Fragment fragment) {
        Intent chooser = Intent.createChooser(gallery(), chooserTitle);
        // Only CAMERA_AND_GALLERY adds the camera here, so CAMERA_AND_DOCUMENTS offers the gallery
        // picker alone, unlike the library, which offers the camera with both types.
        if (chooserType == ChooserType.CAMERA_AND_GALLERY) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        fragment.startActivityForResult(chooser, CHOOSER);
    }

    public void openGallery(Fragment fragment) {
        fragment.startActivityForResult(gallery(), GALLERY);
    }

    /** Answers a result of this picker's own requests; others are left alone. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != CHOOSER && requestCode != GALLERY) return;
        MediaSource asked = requestCode == CHOOSER ? MediaSource.CHOOSER : MediaSource.GALLERY;
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(asked);
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // The capture intent is given no EXTRA_OUTPUT, so Android returns only a small preview
        // bitmap in the "data" extra, and the saved camera photo is that thumbnail, unlike the
        // library, which has the camera write a full-size file.
        Object photo = uri != null || data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (uri == null && !(photo instanceof Bitmap)) {
            callbacks.onImagePickerError(new IOException("No picture was returned"), asked);
            return;
        }
        MediaSource source = uri != null ? MediaSource.GALLERY : MediaSource.CAMERA_IMAGE;
        File file = new File(activity.getCacheDir(), "EasyImage_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (uri == null) ((Bitmap) photo).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            callbacks.onImagePickerError(e, source);
            return;
        }
        callbacks.onMediaFilesPicked(new MediaFile[]{new MediaFile(file)}, source);
    }
}
