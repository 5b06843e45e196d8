/*
 * Declares the auth HTTP endpoints as Retrofit suspend calls, with the Continuation parameter
 * standing for the Kotlin suspend result. Login, registration and the two social exchanges post a
 * body and return an AAuthToken. Logout and password reset return an ADetail, and deleteUser
 * returns only Unit. @Keep stops shrinking from removing the interface, because Retrofit reads
 * these annotations at runtime.
 */
package com.quanoria.android.apps.auth.lib.android.model.api;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.auth.model.AAuthToken;
import app.auth.model.ADetail;
import app.auth.model.AEmail;
import app.auth.model.AIdToken;
import app.auth.model.ALoginCredentials;
import app.auth.model.ARegisterCredentials;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;

@Keep
public interface CoreApi {
    /**
     * The Authorization string is sent as given, so the caller must supply the full header value.
     */
    @DELETE("delete-user/delete/")
    Object deleteUser(@Header("Authorization") String authorization, Continuation<? super Unit> continuation);

    @POST("auth/login/")
    Object login(@Body ALoginCredentials credentials, Continuation<? super AAuthToken> continuation);

    @POST("auth/logout/")
    Object logout(@Header("Authorization") String authorization, Continuation<? super ADetail> continuation);

    @POST("registration/register/")
    Object register(@Body ARegisterCredentials credentials, Continuation<? super AAuthToken> continuation);

    @POST("auth/password/reset/")
    Object resetPassword(@Body AEmail email, Continuation<? super ADetail> continuation);

    @POST("social/facebook/")
    Object shuffleFacebook(@Body AIdToken idToken, Continuation<? super AAuthToken> continuation);

    @POST("social/googgle/")
    Object shuffleGoogle(@Body AIdToken idToken, Continuation<? super AAuthToken> continuation);
}
