/*
 * Dagger module that builds the OkHttpClient used by Retrofit. That client has a disk cache under
 * the app cache directory, debug-only logging and a bearer-token header.
 */
package id.org.galvoria.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import id.org.galvoria.BuildConfig
import id.org.galvoria.di.scope.IAIApplicationScope
import id.org.galvoria.helper.IAISave
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.util.concurrent.TimeUnit

@Module(includes = [(ContextModule::class)])
class NetworkModule {

    @Provides
    @IAIApplicationScope
    fun loggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only in debug builds, and nothing is logged
        // otherwise.
        interceptor.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    @Provides
    @IAIApplicationScope
    fun cache(file: File): Cache = Cache(file, 10000000L)

    @Provides
    @IAIApplicationScope
    fun file(context: Context) = File(context.cacheDir, "okhttp_cache")

    @Provides
    @IAIApplicationScope
    fun okHttpClient(loggingInterceptor: HttpLoggingInterceptor, cache: Cache) =
            OkHttpClient.Builder()
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor { chain ->
                        val request = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + IAISave.instance().getString("token"))
                                .build()
                        // The token is read from IAISave on every request, so a new token applies
                        // without rebuilding the client. As a network interceptor it does not run
                        // for responses served from cache.
                        chain.proceed(request)
                    }
                    .cache(cache)
                    .build()
}
