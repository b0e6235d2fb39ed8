/*
 * Checks and requests the camera runtime permission for an activity through a named companion
 * object, so Kotlin callers can write CameraPermission.hasPermission(activity). Every request is
 * made with code 0, which is the code the activity's permission-result callback receives.
 */
package g.i.a.camera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class CameraPermission {
    companion object CameraPermissionHelper {
        private val cameraPermission = Manifest.permission.CAMERA
        private val requestCode = 0

        fun hasPermission(activity: Activity): Boolean
                = ContextCompat.checkSelfPermission(activity, cameraPermission) == PackageManager.PERMISSION_GRANTED

        fun requestPermission(activity: Activity) = ActivityCompat.requestPermissions(activity, arrayOf(cameraPermission), requestCode)
    }
}
