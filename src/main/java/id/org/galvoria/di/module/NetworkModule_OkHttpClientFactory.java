/*
 * Builds an OkHttpClient through the module's okHttpClient method from two providers, a logging
 * interceptor and a cache. Each get asks both providers again and calls the module again, so this
 * factory keeps no client between calls.
 */
package id.org.galvoria.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  public NetworkModule_OkHttpClientFactory(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Cache> cacheProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the interceptor is fetched before the cache; a
    // null client throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.okHttpClient(loggingInterceptorProvider.get(), cacheProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_OkHttpClientFactory create(
      NetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Cache> cacheProvider) {
    return new NetworkModule_OkHttpClientFactory(module, loggingInterceptorProvider, cacheProvider);
  }

  /**
   * Takes the interceptor and cache directly, skipping the providers, with the same null check as
   * get.
   */
  public static OkHttpClient proxyOkHttpClient(
      NetworkModule instance, HttpLoggingInterceptor loggingInterceptor, Cache cache) {
    return Preconditions.checkNotNull(
        instance.okHttpClient(loggingInterceptor, cache),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
