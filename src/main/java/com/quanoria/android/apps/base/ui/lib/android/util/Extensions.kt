/*
 * Context, Fragment and activity helpers for theme and orientation checks, typed Bundle reads,
 * toasts and titled message dialogs. The error, info and success variants each fetch a title
 * string and funnel into showMessage, which shows a SimpleDialog. sendIntent falls back to the
 * error dialog when the intent cannot be started.
 */
@file:JvmName("Extensions")

package com.quanoria.android.apps.base.ui.lib.android.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.melralor.gps.location.R
import dialog.BaseDialog
import dialog.SimpleDialog

/**
 * Compares only the night bits of uiMode, so other mode flags do not affect the result.
 */
fun Context.isDarkMode() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

val FragmentActivity.isLandscape
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * When the fragment is detached, context is null and the result is the text "null" rather than a
 * null value.
 */
fun Fragment.safeGetString(@StringRes id: Int) = context?.getString(id).toString()

fun Fragment.sendIntent(intent: Intent) {
    activity?.sendIntent(intent)
}

fun FragmentActivity.sendIntent(intent: Intent) {
    // Any exception from startActivity, such as no app to handle the intent, is caught and shown
    // as an error dialog instead.
    kotlin.runCatching {
        startActivity(intent)
    }.onFailure {
        val errorMessage = getString(R.string.noApplicationToOpenWith)
        showErrorMessage(errorMessage)
    }
}

/**
 * Throws when the stored value is not a T, while getValueOrNull returns null for a missing or
 * mismatched value.
 */
inline fun <reified T> Bundle.getValue(key: String) = get(key) as T

inline fun <reified T> Bundle.getValueOrNull(key: String) = get(key) as? T

@SuppressLint("ShowToast")
fun Context.showToast(message: String, duration: Int = Toast.LENGTH_SHORT) = Toast.makeText(this, message, duration).apply {
    show()
}

fun Fragment.showErrorMessage(description: String) {
    showMessage(safeGetString(R.string.failure), description)
}

fun FragmentActivity.showErrorMessage(description: String) {
    showMessage(getString(R.string.failure), description)
}

fun Fragment.showInfoMessage(description: String) {
    showMessage(safeGetString(R.string.infoRaw), description)
}

fun FragmentActivity.showInfoMessage(description: String) {
    showMessage(getString(R.string.infoRaw), description)
}

fun Fragment.showMessage(title: String, description: String) {
    SimpleDialog.show(this, title, description)
}

fun FragmentActivity.showMessage(title: String, description: String) {
    val args = SimpleDialog.createArguments(title, description)
    val fm = supportFragmentManager
    val vm = lifecycleScope
    // A dialog already added under this tag is shown again as it is, so args only reach a newly
    // created one, which is built by reflection through its no-argument constructor.
    val df = fm.findFragmentByTag("SimpleDialog") as SimpleDialog?
    if (df != null) {
        df.show(fm, vm, "SimpleDialog")
    } else {
        (SimpleDialog::class.java.newInstance() as BaseDialog).apply {
            arguments = args
            show(fm, vm, "SimpleDialog")
        }
    }
}

fun Fragment.showSuccessMessage(description: String) {
    showMessage(safeGetString(R.string.success), description)
}

fun FragmentActivity.showSuccessMessage(description: String) {
    showMessage(getString(R.string.success), description)
}
