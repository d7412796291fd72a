package network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The Retrofit client of the quotes server, at the address ServerSettings gives. */
object ApiClient {
    private var retrofit: Retrofit? = null

    @JvmStatic
    @Synchronized
    fun getClient(): Retrofit? {
        val baseUrl = ServerSettings.quotesServer()
        // The client is rebuilt whenever ServerSettings gives another address, so a changed system
        // property takes effect on the next call.
        if (retrofit?.baseUrl()?.toString() != baseUrl) {
            retrofit = create(baseUrl)
        }
        return retrofit
    }

    /** A Retrofit client of the server at baseUrl, reading JSON replies. */
    fun create(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        // Replies are handed to the main thread, where the screens use them.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
