/*
 * OkHttp interceptor that logs method, URL and status at debug level once each response returns; a
 * call that throws is not logged.
 */
package com.velmerel.p2501.utils

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class HttpLogging : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("HttpLogging", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
