/*
 * Application-wide Dagger scope marker shared by the component and its modules.
 */
package id.org.galvoria.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class IAIApplicationScope
