package network

import com.example.motivationquotes.newonboarding.PremiumIdsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The app server's premium ids request, the same one OnBoardingMainActivity sends. */
interface PremiumApi {
    /**
     * The relative path resolves under the app server's base url.
     */
    @GET("RIA/grid.php")
    fun getPremiumIds(
        @Query("type") type: String,
        @Query("appname") appname: String,
        @Query("account") account: String
    ): Call<PremiumIdsResponse>
}
