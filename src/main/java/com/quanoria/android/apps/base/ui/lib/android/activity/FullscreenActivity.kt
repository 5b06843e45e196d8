package com.quanoria.android.apps.base.ui.lib.android.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Shows one fragment over the whole window. The fragment's class and arguments come with the
 * intent's extras, as [bundleFor] puts them.
 */
class FullscreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            val extras = requireNotNull(intent.extras)
            val fragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                requireNotNull(extras.getString(FRAGMENT_CLASS)),
            )
            fragment.arguments = extras.getBundle(FRAGMENT_ARGS)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        private const val FRAGMENT_CLASS = "fragmentClass"
        private const val FRAGMENT_ARGS = "fragmentArgs"

        /**
         * The extras that make this activity show [fragment] with [args] as its arguments.
         */
        @JvmStatic
        fun bundleFor(fragment: KClass<out Fragment>, args: Bundle): Bundle =
            bundleOf(FRAGMENT_CLASS to fragment.java.name, FRAGMENT_ARGS to args)
    }
}
