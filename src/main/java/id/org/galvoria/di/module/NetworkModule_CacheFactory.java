/*
 * Builds an OkHttp Cache through the module's cache method, asking the File provider again on each
 * get, so no Cache is kept between calls.
 */
package id.org.galvoria.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_CacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<File> fileProvider;

  public NetworkModule_CacheFactory(NetworkModule module, Provider<File> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public Cache get() {
    // The File is fetched before the module runs; a null Cache throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.cache(fileProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_CacheFactory create(NetworkModule module, Provider<File> fileProvider) {
    return new NetworkModule_CacheFactory(module, fileProvider);
  }

  /**
   * Takes the File directly instead of from a provider, with the same null check as get.
   */
  public static Cache proxyCache(NetworkModule instance, File file) {
    return Preconditions.checkNotNull(
        instance.cache(file), "Cannot return null from a non-@Nullable @Provides method");
  }
}
