/*
 * Puts an APIService, obtained from the stored provider, into a ProfilePresenter's apiService
 * field.
 */
package id.org.galvoria.feature.settings.profile;

import dagger.MembersInjector;

import id.org.galvoria.api.APIService;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<APIService> apiServiceProvider;

  public ProfilePresenter_MembersInjector(Provider<APIService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<ProfilePresenter> create(Provider<APIService> apiServiceProvider) {
    return new ProfilePresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // Each injection pulls a fresh value from the provider, whose binding decides whether it is
    // shared.
    injectApiService(instance, apiServiceProvider.get());
  }

  public static void injectApiService(ProfilePresenter instance, APIService apiService) {
    // Direct assignment requires the field to stay reachable from this package and replaces
    // whatever was there.
    instance.apiService = apiService;
  }
}
