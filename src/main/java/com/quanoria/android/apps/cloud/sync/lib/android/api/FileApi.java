/*
 * Declares Retrofit suspend endpoints for files. upload posts one multipart part to upload/ and
 * returns a storage.UploadResult, and delete removes a file named by its path segment.
 */
package com.quanoria.android.apps.cloud.sync.lib.android.api;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

import retrofit2.http.DELETE;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

@Keep
public interface FileApi {
    @DELETE("upload/{file}/")
    Object delete(@Path("file") String file, Continuation<? super Unit> continuation);

    @Multipart
    @POST("upload/")
    Object upload(@Part MultipartBody.Part part, Continuation<? super storage.UploadResult> continuation);
}
