/*
 * Injects an APIService from the provider held at construction into the apiService field of a
 * CandidatePresenter.
 */
package id.org.galvoria.feature.vote.candidate;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class CandidatePresenter_MembersInjector implements MembersInjector<CandidatePresenter> {
  private final Provider<APIService> apiServiceProvider;

  public CandidatePresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CandidatePresenter> create(
      Provider<APIService> apiServiceProvider) {
    return new CandidatePresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(CandidatePresenter instance) {
    // One provider read per injectMembers call. Whether presenters share one service depends on
    // the provider's binding.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(CandidatePresenter instance, APIService apiService) {
    // The field is written without any check, so the field must remain non-private and a null
    // argument is stored as is.
    instance.apiService = apiService;
  }
}
