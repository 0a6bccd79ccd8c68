/*
 * Supplies the RxJava2CallAdapterFactory returned by the module's rxJavaCallAdapter method, which
 * needs nothing but the module itself.
 */
package id.org.galvoria.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class APIServiceModule_RxJavaCallAdapterFactory
    implements Factory<RxJava2CallAdapterFactory> {
  private final APIServiceModule module;

  public APIServiceModule_RxJavaCallAdapterFactory(APIServiceModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    // Each get asks the module again, so any reuse of one instance is up to the module or to a
    // caching provider wrapped around this factory. A null return throws NullPointerException.
    return Preconditions.checkNotNull(
        module.rxJavaCallAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static APIServiceModule_RxJavaCallAdapterFactory create(APIServiceModule module) {
    return new APIServiceModule_RxJavaCallAdapterFactory(module);
  }

  public static RxJava2CallAdapterFactory proxyRxJavaCallAdapter(APIServiceModule instance) {
    return Preconditions.checkNotNull(
        instance.rxJavaCallAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
