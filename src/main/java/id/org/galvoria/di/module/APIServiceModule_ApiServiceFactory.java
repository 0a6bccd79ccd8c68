/*
 * Supplies an APIService by passing a Retrofit, drawn from the retrofit provider on each get call,
 * to the module's apiService method. The factory keeps only the module and provider it was built
 * with. proxyApiService makes the same null-checked module call for a caller that already holds a
 * Retrofit.
 */
package id.org.galvoria.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class APIServiceModule_ApiServiceFactory implements Factory<APIService> {
  private final APIServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public APIServiceModule_ApiServiceFactory(
      APIServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public APIService get() {
    // A null from the module turns into a NullPointerException carrying this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(
        module.apiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static APIServiceModule_ApiServiceFactory create(
      APIServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new APIServiceModule_ApiServiceFactory(module, retrofitProvider);
  }

  public static APIService proxyApiService(APIServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.apiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
