package network

import retrofit2.Retrofit

/** The Retrofit client of the app server, at the address ServerSettings gives. */
object PremiumRetrofitClient {
    /**
     * Every read builds a new client; nothing is cached here.
     */
    val retrofit: Retrofit?
        get() = ApiClient.create(ServerSettings.appServer())
}
