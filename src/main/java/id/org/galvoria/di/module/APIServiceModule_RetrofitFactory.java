/*
 * Builds a Retrofit by passing an OkHttpClient, a Gson and an RxJava2 call adapter factory, each
 * drawn from its own provider, to the module's retrofit method. get reads all three providers
 * again on every call, so whether instances are shared depends on how those providers were bound.
 * create and the constructor only store their four arguments. proxyRetrofit runs the same module
 * call with arguments the caller already has, bypassing the providers.
 */
package id.org.galvoria.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class APIServiceModule_RetrofitFactory implements Factory<Retrofit> {
  private final APIServiceModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

  public APIServiceModule_RetrofitFactory(
      APIServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
    this.rxJava2CallAdapterFactoryProvider = rxJava2CallAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates the three provider reads left to right before the module runs. A null
    // Retrofit from the module throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.retrofit(
            okHttpClientProvider.get(), gsonProvider.get(), rxJava2CallAdapterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static APIServiceModule_RetrofitFactory create(
      APIServiceModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider,
      Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider) {
    return new APIServiceModule_RetrofitFactory(
        module, okHttpClientProvider, gsonProvider, rxJava2CallAdapterFactoryProvider);
  }

  public static Retrofit proxyRetrofit(
      APIServiceModule instance,
      OkHttpClient okHttpClient,
      Gson gson,
      RxJava2CallAdapterFactory rxJava2CallAdapterFactory) {
    return Preconditions.checkNotNull(
        instance.retrofit(okHttpClient, gson, rxJava2CallAdapterFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
