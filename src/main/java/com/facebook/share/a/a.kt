package com.facebook.share.a

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.h0
import com.facebook.internal.z0
import com.facebook.o0
import com.facebook.s0
import com.facebook.u
import java.io.File
import java.io.FileNotFoundException

/**
 * Builds uploads of a PNG image to me/staging_resources, passing the image as a file descriptor
 * under the "file" key.
 */
object a {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun a(accessToken: u?, imageUri: Uri, callback: o0.b?): o0 {
        // The path is only used by the second branch; a Uri that matches it but has no path ends
        // in the exception below.
        val imagePath = imageUri.path
        if (z0.R(imageUri)) {
            val uriRequestParameters: Bundle
            uriRequestParameters = Bundle(1)
            val photoFileDescriptor = o0.g_2(imageUri, "image/png")
            uriRequestParameters.putParcelable("file", photoFileDescriptor)
            return o0(
                    accessToken,
                    "me/staging_resources",
                    uriRequestParameters,
                    s0.POST,
                    callback)
        } else if (z0.U(imageUri) && (imagePath != null)) {
            return b(accessToken, File(imagePath), callback)
        }
        throw h0("The image Uri must be either a file:// or content:// Uri")
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun b(accessToken: u?, file: File?, callback: o0.b?): o0 {
        // ParcelFileDescriptor.open throws FileNotFoundException when the file cannot be opened,
        // and it reaches the caller unchanged.
        var descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val requestParameters = Bundle(1)
        val photoFileDescriptor = o0.g_2(descriptor, "image/png")
        requestParameters.putParcelable("file", photoFileDescriptor)
        return o0(
                accessToken,
                "me/staging_resources",
                requestParameters,
                s0.POST,
                callback)
    }
}
