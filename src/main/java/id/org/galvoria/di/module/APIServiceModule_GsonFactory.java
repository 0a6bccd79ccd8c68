/*
 * Supplies the module's Gson and calls gson() again on every get, turning a null result into an
 * error.
 */
package id.org.galvoria.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class APIServiceModule_GsonFactory implements Factory<Gson> {
  private final APIServiceModule module;

  public APIServiceModule_GsonFactory(APIServiceModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static APIServiceModule_GsonFactory create(APIServiceModule module) {
    return new APIServiceModule_GsonFactory(module);
  }

  /**
   * Same null check as get, on a module passed in, without a factory instance.
   */
  public static Gson proxyGson(APIServiceModule instance) {
    return Preconditions.checkNotNull(
        instance.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
