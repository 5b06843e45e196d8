/*
 * Declares the storage-item HTTP endpoints as Retrofit suspend calls, with Continuation carrying
 * each result. Items can be created one at a time or in bulk, read by id or as a filtered page,
 * and replaced with PUT. Items are removed through two paths, delete and hard_delete, each with a
 * bulk form that sends a list of StorageItemId. @Keep keeps the interface through shrinking,
 * because Retrofit reads its annotations at runtime.
 */
package com.quanoria.android.apps.cloud.sync.lib.android.api;

import androidx.annotation.Keep;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import storage.StorageItem;
import storage.StorageItemId;
import storage.StorageItemRequest;
import storage.StoragePage;

import kotlinx.datetime.Instant;

@Keep
public interface CoreApi {
    @POST("storage/")
    Object create(@Body StorageItemRequest item, Continuation<? super StorageItem> continuation);

    /**
     * The whole list goes in one request body, and the created items come back as a list.
     */
    @POST("storage/bulk_create/")
    Object createList(@Body List<StorageItemRequest> list, Continuation<? super List<StorageItem>> continuation);

    @DELETE("storage/{id}/")
    Object delete(@Path("id") String id, Continuation<? super Unit> continuation);

    @HTTP(hasBody = true, method = "DELETE", path = "storage/bulk_delete/")
    Object deleteList(@Body List<StorageItemId> list, Continuation<? super List<StorageItem>> continuation);

    @GET("storage/")
    Object get(@Query("key1") String key1, @Query("key2") String key2, @Query("page") int page, @Query("page_size") int pageSize, @Query("update_time_after") Instant updatedAfter, @Query("update_time_before") Instant updatedBefore, Continuation<? super StoragePage> continuation);

    /**
     * This overload is chosen by its parameters and fetches one item by the id in the path.
     */
    @GET("storage/{id}/")
    Object get(@Path("id") String id, Continuation<? super StorageItem> continuation);

    @DELETE("storage/{id}/hard_delete/")
    Object hardDelete(@Path("id") String id, Continuation<? super Unit> continuation);

    /**
     * Unlike deleteList, this call returns a list of ids rather than full items.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "storage/bulk_hard_delete/")
    Object hardDeleteList(@Body List<StorageItemId> list, Continuation<? super List<StorageItemId>> continuation);

    @PUT("storage/{id}/")
    Object update(@Path("id") String id, @Body StorageItemRequest item, Continuation<? super StorageItem> continuation);
}
