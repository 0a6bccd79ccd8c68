/*
 * Supplies the HttpLoggingInterceptor returned by the NetworkModule's loggingInterceptor method,
 * which needs no input besides the module.
 */
package id.org.galvoria.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_LoggingInterceptorFactory
    implements Factory<HttpLoggingInterceptor> {
  private final NetworkModule module;

  public NetworkModule_LoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // The module is asked anew on each get. A null result becomes a NullPointerException with this
    // message instead of being handed on to callers.
    return Preconditions.checkNotNull(
        module.loggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_LoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_LoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor proxyLoggingInterceptor(NetworkModule instance) {
    return Preconditions.checkNotNull(
        instance.loggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
