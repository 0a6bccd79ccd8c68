/*
 * Makes a context whose resources use Indonesian.
 */
package org.rumahzakat.sharinghappiness.helper

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LanguageHelper {

    /** The app speaks Indonesian whatever the device's language. */
    fun updateBaseContextLocale(context: Context): Context {
        // Works on a copy, so the given context's own configuration is left unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale("in", "ID"))
        return context.createConfigurationContext(configuration)
    }
}
