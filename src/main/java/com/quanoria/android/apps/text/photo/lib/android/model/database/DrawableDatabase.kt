package com.quanoria.android.apps.text.photo.lib.android.model.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import drawable.DrawableBuilder

/**
 * The text-photo library's Room database (DrawableDatabase_Impl is its generated form): the styles
 * and their texts, reached through [drawableBuilder]. One database ("text_photo_lib") serves the
 * app.
 */
abstract class DrawableDatabase : RoomDatabase() {
    abstract fun drawableBuilder(): DrawableBuilder

    companion object {
        @Volatile
        private var instance: DrawableDatabase? = null

        fun getInstance(context: Context): DrawableDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, DrawableDatabase::class.java, "text_photo_lib")
                    .build()
                    .also { instance = it }
            }
    }
}
