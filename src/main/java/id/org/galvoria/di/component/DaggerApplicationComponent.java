/*
 * Builds one object graph that supplies a single shared APIService to the app's presenters. The
 * Builder collects three modules: it defaults the network and API modules and requires the context
 * module. The constructor then wires a chain of memoized providers: Context feeds the cache File,
 * the File feeds the HTTP Cache, and the logging interceptor and Cache feed the OkHttpClient. The
 * client, Gson and the RxJava2 adapter feed Retrofit, which yields the APIService. None of these
 * objects exist until the first inject call asks for the service, and every later inject call gets
 * that same instance from this component.
 */
package id.org.galvoria.di.component;

import android.content.Context;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import id.org.galvoria.api.APIService;
import id.org.galvoria.di.module.APIServiceModule;
import id.org.galvoria.di.module.APIServiceModule_ApiServiceFactory;
import id.org.galvoria.di.module.APIServiceModule_GsonFactory;
import id.org.galvoria.di.module.APIServiceModule_RetrofitFactory;
import id.org.galvoria.di.module.APIServiceModule_RxJavaCallAdapterFactory;
import id.org.galvoria.di.module.ContextModule;
import id.org.galvoria.di.module.ContextModule_ContextFactory;
import id.org.galvoria.di.module.NetworkModule;
import id.org.galvoria.di.module.NetworkModule_CacheFactory;
import id.org.galvoria.di.module.NetworkModule_FileFactory;
import id.org.galvoria.di.module.NetworkModule_LoggingInterceptorFactory;
import id.org.galvoria.di.module.NetworkModule_OkHttpClientFactory;
import id.org.galvoria.feature.info.InfoPresenter;
import id.org.galvoria.feature.info.InfoPresenter_MembersInjector;
import id.org.galvoria.feature.login.LoginPresenter;
import id.org.galvoria.feature.login.LoginPresenter_MembersInjector;
import id.org.galvoria.feature.settings.profile.ProfilePresenter;
import id.org.galvoria.feature.settings.profile.ProfilePresenter_MembersInjector;
import id.org.galvoria.feature.vote.candidate.CandidatePresenter;
import id.org.galvoria.feature.vote.candidate.CandidatePresenter_MembersInjector;
import id.org.galvoria.feature.vote.checking.CheckingPresenter;
import id.org.galvoria.feature.vote.checking.CheckingPresenter_MembersInjector;
import id.org.galvoria.feature.vote.count.CountPresenter;
import id.org.galvoria.feature.vote.count.CountPresenter_MembersInjector;
import id.org.galvoria.feature.vote.otp.OTPPresenter;
import id.org.galvoria.feature.vote.otp.OTPPresenter_MembersInjector;
import id.org.galvoria.feature.vote.voting.VotePresenter;
import id.org.galvoria.feature.vote.voting.VotePresenter_MembersInjector;
import id.org.galvoria.feature.vote.voting.check.CheckVotePresenter;
import id.org.galvoria.feature.vote.voting.check.CheckVotePresenter_MembersInjector;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Each provider field is assigned once in initialize and only read after that. A second component,
 * made from another Builder, holds its own separate copies of every object.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<Context> contextProvider;

  private Provider<File> fileProvider;

  private Provider<Cache> cacheProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Gson> gsonProvider;

  private Provider<RxJava2CallAdapterFactory> rxJavaCallAdapterProvider;

  private Provider<Retrofit> retrofitProvider;

  /**
   * Root of the graph that every inject helper reads. Its first get() resolves Retrofit, which in
   * turn resolves the client, the cache and the file.
   */
  private Provider<APIService> apiServiceProvider;

  /**
   * Private so that instances come only from Builder.build, which makes sure all three module
   * fields are non-null before initialize reads them.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Providers are created in dependency order because each factory captures the provider fields
   * passed to it at that moment. Moving a line above one it depends on would hand the factory a
   * null field. DoubleCheck wraps each provider so the first get() builds the value and later
   * calls return that same object.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.loggingInterceptorProvider = DoubleCheck.provider(NetworkModule_LoggingInterceptorFactory.create(builder.networkModule));
    this.contextProvider = DoubleCheck.provider(ContextModule_ContextFactory.create(builder.contextModule));
    // The cache file is derived from the Context, so contextProvider must already be assigned
    // here.
    this.fileProvider = DoubleCheck.provider(NetworkModule_FileFactory.create(builder.networkModule, contextProvider));
    this.cacheProvider = DoubleCheck.provider(NetworkModule_CacheFactory.create(builder.networkModule, fileProvider));
    // The client combines the logging interceptor and the disk cache. Because both are DoubleCheck
    // providers, the client reuses them rather than building new ones.
    this.okHttpClientProvider =
      DoubleCheck.provider(
        NetworkModule_OkHttpClientFactory.create(
          builder.networkModule, loggingInterceptorProvider, cacheProvider));
    this.gsonProvider = DoubleCheck.provider(APIServiceModule_GsonFactory.create(builder.aPIServiceModule));
    this.rxJavaCallAdapterProvider = DoubleCheck.provider(APIServiceModule_RxJavaCallAdapterFactory.create(builder.aPIServiceModule));
    // Retrofit depends on the client, the Gson instance and the RxJava2 call adapter, so all three
    // providers are assigned above.
    this.retrofitProvider =
      DoubleCheck.provider(
        APIServiceModule_RetrofitFactory.create(
          builder.aPIServiceModule, okHttpClientProvider, gsonProvider, rxJavaCallAdapterProvider));
    this.apiServiceProvider =
      DoubleCheck.provider(APIServiceModule_ApiServiceFactory.create(builder.aPIServiceModule, retrofitProvider));
  }

  /**
   * Each public inject overload delegates to the private helper of the matching type. The overload
   * is chosen by the presenter's static type at the call site.
   */
  @Override
  public void inject(CandidatePresenter presenter) {
    injectCandidatePresenter(presenter);
  }

  @Override
  public void inject(CountPresenter presenter) {
    injectCountPresenter(presenter);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(ProfilePresenter presenter) {
    injectProfilePresenter(presenter);
  }

  @Override
  public void inject(VotePresenter presenter) {
    injectVotePresenter(presenter);
  }

  @Override
  public void inject(CheckVotePresenter presenter) {
    injectCheckVotePresenter(presenter);
  }

  @Override
  public void inject(OTPPresenter presenter) {
    injectOTPPresenter(presenter);
  }

  @Override
  public void inject(InfoPresenter presenter) {
    injectInfoPresenter(presenter);
  }

  @Override
  public void inject(CheckingPresenter presenter) {
    injectCheckingPresenter(presenter);
  }

  /**
   * Sets the presenter's APIService through its members injector. The return value may be ignored,
   * and the void inject overload does ignore it. Injecting the same presenter twice sets the same
   * shared service again.
   */
  @CanIgnoreReturnValue
  private CandidatePresenter injectCandidatePresenter(CandidatePresenter instance) {
    CandidatePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CountPresenter injectCountPresenter(CountPresenter instance) {
    CountPresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
    ProfilePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private VotePresenter injectVotePresenter(VotePresenter instance) {
    VotePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckVotePresenter injectCheckVotePresenter(CheckVotePresenter instance) {
    CheckVotePresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private OTPPresenter injectOTPPresenter(OTPPresenter instance) {
    OTPPresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InfoPresenter injectInfoPresenter(InfoPresenter instance) {
    InfoPresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private CheckingPresenter injectCheckingPresenter(CheckingPresenter instance) {
    // Follows the same pattern as the other helpers, so every presenter type ends up holding the
    // identical APIService object.
    CheckingPresenter_MembersInjector.injectApiService(instance, apiServiceProvider.get());
    return instance;
  }

  /**
   * Collects modules before build. Each setter rejects null through Preconditions.checkNotNull, so
   * a null field here can only mean the module was never set.
   */
  public static final class Builder {
    private APIServiceModule aPIServiceModule;

    private NetworkModule networkModule;

    private ContextModule contextModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      // The network and API modules have no-argument defaults, so callers may leave them out.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // Context has no default. For example, calling builder().build() on its own throws an
      // IllegalStateException whose message names ContextModule.
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (aPIServiceModule == null) {
        this.aPIServiceModule = new APIServiceModule();
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Optional; replaces the new APIServiceModule() that build would otherwise create.
     */
    public Builder aPIServiceModule(APIServiceModule aPIServiceModule) {
      this.aPIServiceModule = Preconditions.checkNotNull(aPIServiceModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Required before build. Calling it again replaces the module passed earlier.
     */
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  }
}
