package lorvilia.opencart.mobikul.mlkit

import android.content.Intent
import android.hardware.Camera
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata
import com.marvel.orobaCenter.R
import g.i.a.camera.CameraPermission
import g.i.a.camera.CameraPreview
import lorvilia.opencart.mobikul.CategoryActivity
import lorvilia.opencart.mobikul.roomdatabase.ProductRepository
import lorvilia.opencart.mobikul.roomdatabase.RecentlyViewedEntity
import java.nio.ByteBuffer

/**
 * Camera search (the search screen's scan button): the back
 * camera's preview; its frames are labelled (the model named by the extra "selectedModel") and the
 * first label is searched like a typed word — saved with the search words and listed in
 * CategoryActivity.
 */
class CameraSearchActivity : AppCompatActivity() {

    companion object {
        const val IMAGE_LABELING = "Image Labeling"

        /** The model the search screen asks for; image labelling is the one there is. */
        var selectedModel: String = IMAGE_LABELING
    }

    private var camera: Camera? = null
    private var searched = false
    private lateinit var overlay: GraphicOverlay
    private val processor = ImageLabelProcessor { label -> search(label) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_search)
        selectedModel = intent.getStringExtra("selectedModel") ?: selectedModel
        overlay = findViewById(R.id.camera_overlay)!!
        if (!CameraPermission.hasPermission(this)) {
            CameraPermission.requestPermission(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (CameraPermission.hasPermission(this)) startCamera()
    }

    override fun onPause() {
        super.onPause()
        stopCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without the camera there is nothing to search with.
        if (!CameraPermission.hasPermission(this)) finish()
    }

    private fun startCamera() {
        if (camera != null) return
        val opened = try {
            Camera.open()
        } catch (e: RuntimeException) {
            null
        } ?: return
        camera = opened
        findViewById<FrameLayout>(R.id.camera_preview_container)!!.addView(CameraPreview(this, opened), 0)
        opened.setPreviewCallback { data, frameCamera ->
            val size = frameCamera.parameters.previewSize
            // The preview is shown turned 90 degrees (CameraPreview), so the frame is read so too.
            processor.process(ByteBuffer.wrap(data), FrameMetadata(size.width, size.height, FirebaseVisionImageMetadata.ROTATION_90), overlay)
        }
    }

    private fun stopCamera() {
        val opened = camera ?: return
        opened.setPreviewCallback(null)
        opened.stopPreview()
        opened.release()
        camera = null
        findViewById<FrameLayout>(R.id.camera_preview_container)!!.removeAllViews()
    }

    /** The first label is saved as a search word and searched; later labels are ignored. */
    private fun search(label: String) {
        if (searched || label.isEmpty()) return
        searched = true
        val entity = RecentlyViewedEntity()
        entity.word = label
        ProductRepository.insertSearchWord(this, entity)
        startActivity(Intent(this, CategoryActivity::class.java).putExtra("search", label))
        finish()
    }
}
