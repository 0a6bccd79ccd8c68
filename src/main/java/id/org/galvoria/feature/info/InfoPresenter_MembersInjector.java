/*
 * Fills an InfoPresenter's apiService field with an APIService taken from the stored provider.
 */
package id.org.galvoria.feature.info;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class InfoPresenter_MembersInjector implements MembersInjector<InfoPresenter> {
  private final Provider<APIService> apiServiceProvider;

  public InfoPresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<InfoPresenter> create(Provider<APIService> apiServiceProvider) {
    return new InfoPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(InfoPresenter instance) {
    // The provider is read once per call, so each presenter gets whatever the provider returns at
    // that moment.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(InfoPresenter instance, APIService apiService) {
    // Direct field write: apiService must stay visible within this package, and any earlier value
    // is replaced.
    instance.apiService = apiService;
  }
}
