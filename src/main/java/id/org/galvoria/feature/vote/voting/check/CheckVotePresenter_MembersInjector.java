/*
 * Fills in a CheckVotePresenter's APIService dependency for Dagger: the provider is kept at
 * construction, and each injectMembers call takes a service from it and writes it into the
 * presenter's field.
 */
package id.org.galvoria.feature.vote.voting.check;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class CheckVotePresenter_MembersInjector implements MembersInjector<CheckVotePresenter> {
  private final Provider<APIService> apiServiceProvider;

  public CheckVotePresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CheckVotePresenter> create(Provider<APIService> apiServiceProvider) {
    return new CheckVotePresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CheckVotePresenter instance) {
    // The provider is asked again on every call, so whether presenters share one service depends
    // on the provider's scoping.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(CheckVotePresenter instance, APIService apiService) {
    // Direct field write, so the field must stay visible within this package.
    instance.apiService = apiService;
  }
}
