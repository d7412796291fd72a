package storage

import android.content.Context
import com.example.motivationquotes.activities.CategoriesResponse
import com.google.gson.Gson
import models.QuotesAPIModel

/**
 * Keeps the last quotes reply and categories reply, in memory and in the preferences of the
 * Context it is given, so that the widget still finds quotes after a restart.
 */
class CategoryCache(context: Context) {
    private val preferences = context.getSharedPreferences("categoryCache", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * The value is read lazily, from memory first and then preferences; what is read is kept in
     * memory.
     */
    var quotesApiModel: QuotesAPIModel? = null
        get() = field ?: read("quotesApiModel", QuotesAPIModel::class.java).also { field = it }
        set(value) {
            field = value
            // Setting null stores Gson's "null", which reads back as null.
            preferences.edit().putString("quotesApiModel", gson.toJson(value)).apply()
        }

    var categoriesResponse: CategoriesResponse? = null
        get() = field ?: read("categoriesResponse", CategoriesResponse::class.java).also { field = it }
        /**
         * Only saveCategories changes it, so memory and preferences are written together.
         */
        private set

    fun saveCategories(response: CategoriesResponse) {
        categoriesResponse = response
        preferences.edit().putString("categoriesResponse", gson.toJson(response)).apply()
    }

    /**
     * A missing key gives null without calling Gson.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type) }
}
