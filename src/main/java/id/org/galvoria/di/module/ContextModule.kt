/*
 * Dagger module that exposes the application Context to the rest of the graph.
 */
package id.org.galvoria.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import id.org.galvoria.di.scope.IAIApplicationScope

@Module
class ContextModule(context: Context) {

    /**
     * Holds the application context, not the given one, so an Activity is not kept alive by the
     * singleton.
     */
    private val appContext = context.applicationContext

    @IAIApplicationScope
    @Provides
    fun context(): Context {
        return appContext
    }
}
