/*
 * Holds one process-wide Retrofit client for the Service API interface. The shared instance is
 * created lazily, and init() must run before service is read. init() builds an OkHttp client with
 * logging interceptors, cookies persisted to shared preferences and fixed timeouts. It then binds
 * Gson conversion and RxJava2 call adapters to CommonConstant.END_POINT.
 */
package com.velmerel.p2501.service

import com.velmerel.p2501.app.MainApplication
import com.velmerel.p2501.const_.CommonConstant
import com.velmerel.p2501.utils.HttpLogging
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class ServiceManager private constructor() {

    /**
     * Reading this before init() throws UninitializedPropertyAccessException, and calling init()
     * again replaces it with a fresh client and cookie jar.
     */
    lateinit var service: Service
        private set

    private fun buildService(): Service {
        val interceptor = HttpLoggingInterceptor()
        // At level NONE this interceptor passes requests through without logging them.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val cookieJar = PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(MainApplication.getInstance().applicationContext))
        val builder = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(HttpLogging())
                .cookieJar(cookieJar)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
        return Retrofit.Builder()
                .baseUrl(CommonConstant.END_POINT)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Service::class.java)
    }

    fun init() {
        service = buildService();
    }

    companion object {
        /**
         * Volatile lets the double-checked lock below publish a fully built instance. The second
         * null check stops two threads that both passed the first check from each creating one.
         */
        @Volatile
        private var ourInstance: ServiceManager? = null
        val instance: ServiceManager
            get() {
                if (ourInstance == null) {
                    synchronized(ServiceManager::class.java) {
                        if (ourInstance == null) {
                            ourInstance = ServiceManager()
                        }
                    }
                }
                return ourInstance!!
            }
    }
}
