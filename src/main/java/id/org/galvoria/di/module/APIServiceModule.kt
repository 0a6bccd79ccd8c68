/*
 * Dagger module that builds one shared Retrofit-backed APIService. The chain runs from the
 * OkHttpClient of NetworkModule, this Gson and the RxJava2 call adapter into retrofit(), then into
 * apiService(). All bindings are application-scoped, so each is created once per component.
 */
package id.org.galvoria.di.module

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import id.org.galvoria.api.APIService
import id.org.galvoria.di.scope.IAIApplicationScope
import id.org.galvoria.model.User
import id.org.galvoria.model.deserelializer.UserDeserializer
import io.realm.RealmObject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module(includes = [(NetworkModule::class)])
class APIServiceModule() {

    @Provides
    @IAIApplicationScope
    fun apiService(retrofit: Retrofit): APIService = retrofit.create(APIService::class.java)

    @Provides
    @IAIApplicationScope
    fun rxJavaCallAdapter(): RxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()

    @Provides
    @IAIApplicationScope
    fun gson(): Gson {
        return GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .setExclusionStrategies(object : ExclusionStrategy {
                    override fun shouldSkipField(f: FieldAttributes?): Boolean {
                        // Skips any field whose declared type is exactly RealmObject. Equality is
                        // used, so fields typed as a subclass are kept. A null attribute throws
                        // here.
                        return f!!.declaredClass ==  RealmObject::class.java
                    }

                    override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                        return false
                    }
                })
                .registerTypeAdapter(User::class.java, UserDeserializer())
                .serializeNulls().create()
    }

    @Provides
    @IAIApplicationScope
    fun retrofit(okHttpClient: OkHttpClient, gson: Gson, rxJava2CallAdapterFactory: RxJava2CallAdapterFactory): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(rxJava2CallAdapterFactory)
                .client(okHttpClient)
                .baseUrl(System.getProperty("portal.url", "https://portal.example/api/"))
                .build()
    }
}
