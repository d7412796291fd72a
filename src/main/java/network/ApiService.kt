/*
 * Declares the quotes server's two GET requests, resolved against the base URL ApiClient gives;
 * both send the same four query parameters, and quotes.php answers with quotes while
 * categories.php answers with category names.
 */
package network

import com.example.motivationquotes.activities.CategoriesResponse
import models.QuotesAPIModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The quotes server's requests. */
interface ApiService {
    @GET("quotes.php")
    fun getSingleCategoryWithQuotes(
        @Query("appname") appname: String,
        @Query("lang") lang: String,
        @Query("field") field: String,
        @Query("category") category: String
    ): Call<QuotesAPIModel>

    @GET("categories.php")
    fun getCategoriesWithoutQuotes(
        @Query("appname") appname: String,
        @Query("lang") lang: String,
        @Query("field") field: String,
        @Query("category") category: String
    ): Call<CategoriesResponse>
}
