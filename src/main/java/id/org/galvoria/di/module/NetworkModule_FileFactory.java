/*
 * Produces a File through the module's file method, asking the Context provider again on each get,
 * so no File is kept between calls.
 */
package id.org.galvoria.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class NetworkModule_FileFactory implements Factory<File> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  public NetworkModule_FileFactory(NetworkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // The Context is fetched before the module runs; a null File throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.file(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_FileFactory create(
      NetworkModule module, Provider<Context> contextProvider) {
    return new NetworkModule_FileFactory(module, contextProvider);
  }

  /**
   * Takes the Context directly instead of from a provider, with the same null check as get.
   */
  public static File proxyFile(NetworkModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.file(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
