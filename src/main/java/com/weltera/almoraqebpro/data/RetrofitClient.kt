/*
 * Builds the ApiService on first use and caches it until baseUrl changes.
 */
package com.weltera.almoraqebpro.data

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    /** The company's server; `node stubs/server.js` serves it on this machine. */
    var baseUrl = "http://127.0.0.1:3000/"
        set(value) {
            field = value
            // Dropping the cached service makes the next apiService read build one against the new
            // URL. Retrofit rejects a base URL whose path does not end in a slash.
            api = null
        }

    private var api: ApiService? = null

    val apiService: ApiService
        get() = api ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { api = it }
}
