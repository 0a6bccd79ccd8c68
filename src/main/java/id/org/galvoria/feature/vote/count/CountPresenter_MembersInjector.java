/*
 * Sets a CountPresenter's apiService field to the APIService the stored provider returns.
 */
package id.org.galvoria.feature.vote.count;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class CountPresenter_MembersInjector implements MembersInjector<CountPresenter> {
  private final Provider<APIService> apiServiceProvider;

  public CountPresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CountPresenter> create(Provider<APIService> apiServiceProvider) {
    return new CountPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CountPresenter instance) {
    // Every call reads the provider again, so repeated injection may hand over a different
    // instance.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(CountPresenter instance, APIService apiService) {
    // Direct write: the field must stay accessible from this package and any earlier reference is
    // overwritten.
    instance.apiService = apiService;
  }
}
