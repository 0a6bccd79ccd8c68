/*
 * Assigns a CheckingPresenter's apiService field from the APIService provider stored at creation.
 */
package id.org.galvoria.feature.vote.checking;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class CheckingPresenter_MembersInjector implements MembersInjector<CheckingPresenter> {
  private final Provider<APIService> apiServiceProvider;

  public CheckingPresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CheckingPresenter> create(Provider<APIService> apiServiceProvider) {
    return new CheckingPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CheckingPresenter instance) {
    // The provider is consulted each time a presenter is injected, not cached here.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(CheckingPresenter instance, APIService apiService) {
    // Writing the field directly means it must stay package-visible, and an existing value is
    // simply replaced.
    instance.apiService = apiService;
  }
}
