/*
 * Builds Graph API POST requests that upload an image to me/staging_resources as a single file
 * parameter typed image/png. a accepts a content or file Uri and hands file Uris to b, which opens
 * the file read-only. Neither method runs the request; the caller executes it and receives the
 * callback.
 */
package com.facebook.share.a

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.internal.Utility
import java.io.File
import java.io.FileNotFoundException

object a {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun a(accessToken: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?): GraphRequest {
        val imagePath = imageUri.path
        // Content Uris go into the request as the Uri itself, without opening a descriptor here.
        if (Utility.isContentUri(imageUri)) {
            val uriRequestParameters: Bundle
            uriRequestParameters = Bundle(1)
            val photoFileDescriptor = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
            uriRequestParameters.putParcelable("file", photoFileDescriptor)
            return GraphRequest(
                    accessToken,
                    "me/staging_resources",
                    uriRequestParameters,
                    HttpMethod.POST,
                    callback)
        } else if (Utility.isFileUri(imageUri) && (imagePath != null)) {
            return b(accessToken, File(imagePath), callback)
        }
        // Any other scheme, such as https, is rejected here.
        throw FacebookException("The image Uri must be either a file:// or content:// Uri")
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun b(accessToken: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
        // Throws FileNotFoundException for a missing or unreadable file; the image/png type below
        // is fixed whatever the file holds.
        var descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val requestParameters = Bundle(1)
        val photoFileDescriptor = GraphRequest.ParcelableResourceWithMimeType(descriptor, "image/png")
        requestParameters.putParcelable("file", photoFileDescriptor)
        return GraphRequest(
                accessToken,
                "me/staging_resources",
                requestParameters,
                HttpMethod.POST,
                callback)
    }
}
