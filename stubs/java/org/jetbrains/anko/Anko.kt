/**
 * Replacement for Anko (not served by any registry): the two Kotlin helpers the app calls.
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View

import org.jetbrains.anko.internals.AnkoInternals

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    AnkoInternals.internalStartActivity(this, T::class.java, params)
}

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)
