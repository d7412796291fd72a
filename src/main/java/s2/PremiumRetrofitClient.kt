package s2

import network.ServerSettings
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Retrofit client of the app server, at the address ServerSettings gives. */
object PremiumRetrofitClient {
    val retrofit: Retrofit?
        get() = Retrofit.Builder()
            .baseUrl(ServerSettings.appServer())
            .addConverterFactory(GsonConverterFactory.create())
            // Replies are handed to the main thread, where the screens use them.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
}
