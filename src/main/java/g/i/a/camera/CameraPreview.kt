/*
 * Shows a live camera preview by acting as its own surface callback. The camera constructor stores
 * the camera, rotates its display by 90 degrees and registers this view; surfaceCreated then
 * starts the preview and surfaceChanged restarts it. Exceptions are caught, and some are printed.
 */
package g.i.a.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import java.io.IOException

class CameraPreview : SurfaceView, SurfaceHolder.Callback{
    private lateinit var mHolder: SurfaceHolder
    private lateinit var mCamera: Camera

    constructor(context: Context, camera: Camera) : this(context, null, 0) {
        this.mCamera = camera
        this.mCamera.setDisplayOrientation(90)
        this.mHolder = this.getHolder()
        this.mHolder.addCallback(this)
        this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
    }

    /**
     * Used on its own, this constructor registers no callback and leaves mCamera and mHolder
     * unset, so none of the preview code runs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        if(mHolder.surface == null)
            return
        try {
            // The running preview is stopped before the display is attached again after a size or
            // format change. If no preview is running, the exception is ignored.
            mCamera.stopPreview()
        } catch(e: Exception) {
            //Nothing to stop, ignore error.
        }
        try {
            mCamera.setPreviewDisplay(mHolder)
            mCamera.startPreview()
        } catch (e: Exception) {
            // message is built but not reported
            "Error starting camera preview: ${e.message}"
        }

    }

    /**
     * Does nothing, so this view neither stops the preview nor releases the camera when the
     * surface goes away.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        try {
            mCamera.setPreviewDisplay(holder)
            mCamera.startPreview()
        } catch (e: IOException) {
            e.printStackTrace()
            // message is built but not reported
            "Error setting camera preview: ${e.message}"
        } catch (c: Exception) {
            c.printStackTrace()
        }
    }


}
