/*
 * Sets the apiService field of a LoginPresenter from the APIService provider given at creation.
 */
package id.org.galvoria.feature.login;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<APIService> apiServiceProvider;

  public LoginPresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LoginPresenter> create(Provider<APIService> apiServiceProvider) {
    return new LoginPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    // The provider is queried on every injectMembers call rather than once at construction.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(LoginPresenter instance, APIService apiService) {
    // The field is assigned directly, so it must not become private, and a previous value is
    // overwritten.
    instance.apiService = apiService;
  }
}
