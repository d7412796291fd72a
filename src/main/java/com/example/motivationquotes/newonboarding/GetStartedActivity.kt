/*
 * Runs the animated "get started" screen, whose text and button background depend on the package
 * name; the button leads to NotificationActivity. onCreate first assigns preferences, then fires
 * resetPremiumIds. That request, on success, removes the three stored premium product ids from
 * "prefs.xml". onCreate then asks BillingManager for three plan prices and stores each result
 * under "monthly", "6month" and "lifetime". The ids passed to fetchPrice are read at call time,
 * before the asynchronous reset can answer, so they are whatever ids were stored earlier.
 */
package com.example.motivationquotes.newonboarding

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.motivationquotes.activities.NotificationActivity
import com.example.motivationquotes.onboarding_activity.BillingManager
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity
import daily.selfcare.affirmations.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import network.PremiumApi
import network.PremiumRetrofitClient

class GetStartedActivity : AppCompatActivity() {
    /**
     * Created in onCreate; the fetchPrice calls rely on it already being set.
     */
    private var premiumHelper: BillingManager? = null
    /**
     * Assigned in onCreate before any use. The safe calls mean any write is skipped while it is
     * still null.
     */
    var preferences: SharedPreferences? = null

    /**
     * Calls the premium ids endpoint and, on a successful response, clears the stored product ids
     * so later reads fall back to their defaults.
     */
    private fun resetPremiumIds() {

        Log.d("aaaaaaaa", "reached")

        val packageName = packageName

        // Create Retrofit instance
        val retrofit: Retrofit? = PremiumRetrofitClient.retrofit
        // Create an instance of your API interface
        val api: PremiumApi? = retrofit?.create(PremiumApi::class.java)

        // Initiate the API request
        val callCategories: Call<PremiumIdsResponse>? = api?.getPremiumIds(
            "isLang",
            packageName,
            "rstream"
        )


        // A null Retrofit instance means no request and no change to the stored ids.
        if (callCategories != null) {
            callCategories.enqueue(object : Callback<PremiumIdsResponse> {

                override fun onFailure(call: Call<PremiumIdsResponse>, t: Throwable) {
                    Log.d("aaaaaaaa", t.message.toString())

                }

                override fun onResponse(
                    call: Call<PremiumIdsResponse>,
                    response: Response<PremiumIdsResponse>
                ) {
                    val premiumIdsResponse = response.body()
                    Log.d("aaaaaaaa", "reacheds")

                    // Each key is cleared in its own try block, so an exception on one still lets
                    // the other two run. Putting a null string removes the key from
                    // SharedPreferences.
                    if (response.isSuccessful) {
                        try {
                            premiumIdsResponse?.reset()
                             preferences?.edit()?.putString("lifeTime_premiumId", null)?.apply()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            premiumIdsResponse?.reset()
                            preferences?.edit()?.putString("six_month_premiumId", null)?.apply()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            premiumIdsResponse?.reset()
                            preferences?.edit()?.putString("monthly_premiumId", null)?.apply()

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                }


            }
            )
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_get_started)

        val continueButton = findViewById<Button>(R.id.continue_button)
        // This must be assigned before resetPremiumIds and the fetchPrice calls below, because
        // both read it.
        preferences =
            getSharedPreferences(
                "prefs.xml",
                MODE_PRIVATE
            )

        premiumHelper = BillingManager(this, OnBoardingMainActivity.activity)


        // One Animation instance drives all three text views so they animate together, while the
        // button loads its own copy.
        val enterAnimation = AnimationUtils.loadAnimation(this, R.anim.animation)
        val selfCoreTextView = findViewById<TextView>(R.id.self_care)
        val selfLoveTextView = findViewById<TextView>(R.id.self_love)
        val selfGrowthTextView = findViewById<TextView>(R.id.self_growth)


        // These are the default texts; the bible-quotes package overrides them below.
        selfCoreTextView.text = "Love yourself"
        selfLoveTextView.text = "and"
        selfGrowthTextView.text = "feel the growth"
        continueButton.text = "Get started"

        selfCoreTextView.startAnimation(enterAnimation)
        selfLoveTextView.startAnimation(enterAnimation)
        selfGrowthTextView.startAnimation(enterAnimation)
        continueButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.animation))
        resetPremiumIds()

        // Only these three packages change the button background; any other keeps the layout's
        // default.
        if (packageName == "daily.selfcare.affirmations") {
            continueButton.setBackgroundResource(R.drawable.green_card_background)
        }

        if (packageName == "daily.motivational.quotes.free") {
            continueButton.setBackgroundResource(R.drawable.black_card_background)
        }

        if (packageName == "daily.bible.quotes.pictures") {
            selfCoreTextView.text = "Embrace devotion"
            selfLoveTextView.text = "and"
            selfGrowthTextView.text = "know the holy presence"
            continueButton.setBackgroundResource(R.drawable.pink_card_background)
        }

        continueButton.setOnClickListener {
            val intent =
                Intent(this, NotificationActivity::class.java)
            startActivity(intent)
        }

        // Uses the stored monthly id, or the default when none is stored or it was removed; the
        // callback caches the returned value under "monthly".
        premiumHelper!!.fetchPrice(this, "monthly",  preferences?.getString("monthly_premiumId", "monthly_premium_ios4")) {
            preferences?.edit()?.putString("monthly", it)?.apply()
        }

        // Same pattern for the six-month plan, cached under "6month".
        premiumHelper!!.fetchPrice(this, "6month", preferences?.getString("six_month_premiumId", "6month_premium_ios4")) {
            preferences?.edit()?.putString("6month", it)?.apply()

        }


        // Same pattern for the lifetime purchase, cached under "lifetime".
        premiumHelper!!.fetchPrice(this, "lifetime", preferences?.getString("lifeTime_premiumId", "rstream_premium__iap_ios4")) {
            preferences?.edit()?.putString("lifetime", it)?.apply()
        }
    }
}
