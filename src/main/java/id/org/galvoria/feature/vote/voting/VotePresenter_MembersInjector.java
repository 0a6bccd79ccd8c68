/*
 * Places an APIService from the stored provider into a VotePresenter's apiService field.
 */
package id.org.galvoria.feature.vote.voting;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class VotePresenter_MembersInjector implements MembersInjector<VotePresenter> {
  private final Provider<APIService> apiServiceProvider;

  public VotePresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<VotePresenter> create(Provider<APIService> apiServiceProvider) {
    return new VotePresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(VotePresenter instance) {
    // The provider is read once per injection, so two presenters share an instance only if the
    // provider is scoped.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(VotePresenter instance, APIService apiService) {
    // Assigns the field directly, which requires it to stay package-visible and discards any prior
    // value.
    instance.apiService = apiService;
  }
}
