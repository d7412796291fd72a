/*
 * Shows a two-column grid of quote categories: two built-in entries first, then names loaded
 * either from the cached "CategoryNames" string in "prefs.xml" or from the categories API.
 * onCreate sets up the views and hides the unlock text when any purchase flag is set. It then uses
 * the cache if one exists, otherwise checks connectivity and calls fetchCategories or shows a
 * retry dialog. fetchCategories saves each name it receives back into that cache, so later
 * launches skip the network.
 */
package com.example.motivationquotes.activities

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity
import com.example.motivationquotes.utils.App
import daily.selfcare.affirmations.R
import app.adapters.CategoryAdapter
import models.Category
import network.ApiClient
import network.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class CategoriesActivity : AppCompatActivity() {
    /**
     * Backs the adapter. onCreate adds the built-in entries before any cached or fetched names, so
     * those entries always lead the grid.
     */
    private val categories = ArrayList<Category>()
    /**
     * Holds only names from the network response, not the built-in entries; its toString form is
     * what gets cached.
     */
    val categoryNames = ArrayList<String>()

    /**
     * Requests categories asynchronously. On success it stores the body through App.getHelper(),
     * reads the category list back from the helper, and appends each name to both lists.
     */
    private fun fetchCategories() {
        // This is the same file onCreate reads "CategoryNames" from, so a successful fetch makes
        // the next launch take the cached branch.
        val pref = getSharedPreferences("prefs.xml", MODE_PRIVATE)

        val rv_categories = findViewById<RecyclerView>(R.id.rv_categories)

        val mLayoutManager =
            GridLayoutManager(applicationContext, 2)

        val packageName = packageName

        // Create Retrofit instance
        val retrofit: Retrofit? = ApiClient.getClient()
        // Create an instance of your API interface
        val api: ApiService? = retrofit?.create(ApiService::class.java)

        // Initiate the API request
        val callCategories: Call<CategoriesResponse>? = api?.getCategoriesWithoutQuotes(
            packageName,
            "en",
            "home",
            "home"
        )


        // If getClient() returns null, the call is null, no request is made and the grid keeps
        // only the built-in entries.
        if (callCategories != null) {
            callCategories.enqueue(object : Callback<CategoriesResponse> {

                // A failure is only logged; there is no retry or dialog on this path.
                override fun onFailure(call: Call<CategoriesResponse>, t: Throwable) {
                    Log.d("TAG", t.message.toString())

                }

                override fun onResponse(
                    call: Call<CategoriesResponse>,
                    response: Response<CategoriesResponse>
                ) {
                    val categoriesResponse = response.body()

                    // Non-success responses are ignored, leaving the grid and the cache unchanged.
                    if (response.isSuccessful) {
                        App.getHelper()?.saveCategories(categoriesResponse as CategoriesResponse)
                        val list = App.getHelper()?.categoriesResponse?.categories
                        val size = list!!.size

                        // Every name triggers a full re-save and a new adapter. With three names,
                        // the pref is written three times and the last write holds all three.
                        for (i in 0 until size) {
                            val name = list[i].name
                            val category = Category(name)
                            categories.add(category)


                            categoryNames.add(name)

                            // The whole list so far is re-serialized with List.toString, giving
                            // "[a, b, c]"; onCreate later strips the brackets and splits on ", "
                            // to rebuild it.
                            val jsonCategoryNames = categoryNames.toString()
                            Log.d("yoooossu", categoryNames.toString())

                            pref.edit().putString("CategoryNames", jsonCategoryNames).apply()

                            rv_categories.layoutManager = mLayoutManager
                            rv_categories.adapter = CategoryAdapter(this@CategoriesActivity, categories)
                            rv_categories.adapter?.notifyDataSetChanged()
                        }


                    }

                }


            }
            )
        }

    }


    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected; false
     * only when none does.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        val wifiNetwork =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiNetwork != null && wifiNetwork.isConnected) {
            return true
        }


        val mobileNetwork =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (mobileNetwork != null && mobileNetwork.isConnected) {
            return true
        }

        val activeNetwork = connectivityManager.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_categories)
        val closeButton = findViewById<ImageView>(R.id.close_button_category)


        val rv_categories = findViewById<RecyclerView>(R.id.rv_categories)
        val unlockText = findViewById<TextView>(R.id.unlock)


        // Add the categories
        categories.add(Category(getString(R.string.general)))
        categories.add(Category(getString(R.string.favorites)))

        // This is "prefs.xml", a separate file from the package-named preferences that hold the
        // purchase flags checked below.
        val pr = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        pr.getBoolean("monthlySubscribed", false)

        // Opens onboarding with the "fromCardView" extra.
        unlockText.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, OnBoardingMainActivity::class.java)
            intent.putExtra("fromCardView", "fromCardView")
            startActivity(intent)
        })


        // The flag is true if any of the three purchase flags is set. INVISIBLE hides the text but
        // keeps its space in the layout.
        if (applicationContext.getSharedPreferences(
                applicationContext.packageName,
                MODE_PRIVATE
            )
                .getBoolean("purchased", false) || applicationContext.getSharedPreferences(
                applicationContext.packageName,
                MODE_PRIVATE
            )
                .getBoolean("monthlySubscribed", false) || applicationContext.getSharedPreferences(
                applicationContext.packageName,
                MODE_PRIVATE
            )
                .getBoolean("sixMonthSubscribed", false)
        ) {
            unlockText.visibility = View.INVISIBLE
        }



        // Starts HomeActivity without finishing this one, so this screen stays on the back stack.
        closeButton.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            startActivity(intent)
        }

        // The empty default means nothing was cached yet, which sends control to the network
        // branch.
        val jsonCategoryNames = pr.getString("CategoryNames", "")

        val mLayoutManager = GridLayoutManager(applicationContext, 2)
        val NETWORK_ERROR_MSG = getString(R.string.no_connection)
        val NETWORK_ERROR_MSG_DETAILS = getString(R.string.no_internet)

        if (!jsonCategoryNames.isNullOrEmpty()) {
            // List.toString joins the names with ", ", so splitting on that gives them back as
            // stored, e.g. "[a, b]" becomes "a" and "b".
            val stringList: List<String> =
                jsonCategoryNames.replace("[", "").replace("]", "").trim().split(", ")

            // For example, "[Work, Love]" shows General, Favorites, Work, Love. The adapter is
            // rebuilt on each element, and the last pass covers the full list.
            for (stringElement in stringList) {
                categories.add(Category(stringElement))
                rv_categories.layoutManager = mLayoutManager
                rv_categories.adapter = CategoryAdapter(this, categories)
                rv_categories.adapter?.notifyDataSetChanged()
            }
        } else {
            if (isNetworkAvailable()) {
                fetchCategories()
            } else {
                // Retry calls fetchCategories directly without rechecking connectivity; any
                // exception while building or showing the dialog is only logged.
                try {
                    val dialog = AlertDialog.Builder(this).create()
                    dialog.setTitle(NETWORK_ERROR_MSG)
                    dialog.setMessage(NETWORK_ERROR_MSG_DETAILS)
                    dialog.setButton(getString(R.string.retry)) { _, _ ->
                        fetchCategories()
                    }
                    dialog.show()
                } catch (ex: Exception) {
                    Log.d("Constants.TAG", "Show Dialog: " + ex.message)
                }
            }

        }


    }


}
