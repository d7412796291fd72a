package s2

import network.ServerSettings
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Retrofit client of the app server, at the address ServerSettings gives. */
object PremiumRetrofitClient {
    val retrofit: Retrofit?
        get() = Retrofit.Builder()
            .baseUrl(ServerSettings.appServer())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
}
