/*
 * Fills the apiService field of an OTPPresenter from the APIService provider kept by this
 * injector.
 */
package id.org.galvoria.feature.vote.otp;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class OTPPresenter_MembersInjector implements MembersInjector<OTPPresenter> {
  private final Provider<APIService> apiServiceProvider;

  public OTPPresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<OTPPresenter> create(Provider<APIService> apiServiceProvider) {
    return new OTPPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(OTPPresenter instance) {
    // The provider is read on every call, with sharing decided by the provider's binding.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(OTPPresenter instance, APIService apiService) {
    // The field is set directly, so it has to stay non-private, and its previous value is lost.
    instance.apiService = apiService;
  }
}
