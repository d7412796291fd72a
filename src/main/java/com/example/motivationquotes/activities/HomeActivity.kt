/*
 * Shows a list of quotes that snaps one card at a time. The quotes come either from a Retrofit
 * service for one category or from the signed-in user's favourites in Firebase Realtime Database,
 * over a background picked from saved theme settings. onCreate reads the saved category from the
 * prefs.xml preferences and calls loadQuotes or loadFavorites; their asynchronous callbacks fill
 * the shared quotesList and rebuild the QuoteAdapter, and onReachedEnd makes the same choice again
 * to load more. Notification work is scheduled through WorkManager under the "notifyMorning" tag
 * and preference flag: enableMorningNotification sets the flag back to true, and whichever
 * scheduler enqueues first sets it to false. Saving a favourite takes two steps: onItemClick
 * records the quote, then onSignIn starts Google sign-in and handleSignInResult writes that quote
 * under the account's display name.
 */
package com.example.motivationquotes.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PointF
import android.net.ConnectivityManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.motivationquotes.onboarding_activity.OnBoardingMainActivity
import com.example.motivationquotes.utils.App
import com.example.motivationquotes.utils.Notify
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import daily.selfcare.affirmations.R
import app.adapters.QuoteAdapter
import models.Quote
import models.QuotesAPIModel
import network.ApiClient
import network.ApiService
import data.QuoteStore
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit

/**
 * Implements both QuoteAdapter listener interfaces, so each adapter built with this activity
 * reports clicks, reaching the end of the list, speech and sign-in requests back to it.
 */
class HomeActivity : AppCompatActivity(), QuoteAdapter.ItemActionListener,
QuoteAdapter.AuthCallback{

    /**
     * Assigned in initTts. Because it is lateinit, reading it before assignment throws; onSpeak's
     * catch and onDestroy's isInitialized check handle that case.
     */
    lateinit var tts: TextToSpeech

    /**
     * Set together with selectedQuote in onItemClick; selectedQuote is the text
     * addFavouriteToDatabase writes after sign-in succeeds.
     */
    private var selectedPosition: Int? = null
    private var selectedQuote: String? = null
    /**
     * Starts at 10 and is overwritten in onCreate from the "NotificationNumber" string preference;
     * scheduleIntervalNotification reads that preference itself rather than this field.
     */
    private var notificationNumber = 10
    /**
     * Assigned in onCreate before any load starts, so loadFavorites and addFavouriteToDatabase can
     * rely on it.
     */
    lateinit var mDatabase: FirebaseDatabase

    /**
     * Built by configureGoogleSignIn, which onSignIn calls just before reading signInIntent from
     * it.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Request code passed to startActivityForResult in onSignIn and matched in onActivityResult;
     * results with any other code are ignored there.
     */
    private val RC_SIGN_IN = 123
    /**
     * The "prefs.xml" preferences opened in onCreate. It is null until then, which is why reads go
     * through ?. or !!.
     */
    private var preferences: SharedPreferences? = null
    private var viewFromCard:View?= null
    private var viewFromFav:View?= null
    /**
     * Backs every QuoteAdapter this activity builds: loadQuotes appends to it, while loadFavorites
     * clears it and refills it.
     */
    private val quotesList  = ArrayList<Quote>()
    private var stringList  = ArrayList<String>()
    /**
     * Pool for the "random" font choice in onCreate. bebasneue appears twice among the 24 entries,
     * so it is drawn with chance 2 in 24 and each other drawable with chance 1 in 24.
     */
    private var themeDrawables = intArrayOf(
        R.drawable.arimobold,
        R.drawable.bebasneue,
        R.drawable.bignoodle,
        R.drawable.lobstertwo,
        R.drawable.arimoboldcopy,
        R.drawable.oranienbaum,
        R.drawable.robotodark,
        R.drawable.playfair,
        R.drawable.robotothin,
        R.drawable.theboldfont,
        R.drawable.recoleta,
        R.drawable.bebasneue,
        R.drawable.aclonica,
        R.drawable.aleo,
        R.drawable.champagne,
        R.drawable.cinzel,
        R.drawable.cormorant,
        R.drawable.evogria,
        R.drawable.heyaugust,
        R.drawable.juliussansone,
        R.drawable.michroma,
        R.drawable.oswald,
        R.drawable.pinyonscript,
        R.drawable.ubuntu,

        )

    /**
     * The engine starts asynchronously: the constructor returns at once and the listener runs
     * later with the init status. The language and the progress listener are therefore set only
     * inside the SUCCESS branch.
     */
    fun initTts(){
        try {

            // If the constructor itself throws, tts stays unassigned and the exception is only
            // printed.
            tts = TextToSpeech(
                    applicationContext,
                    TextToSpeech.OnInitListener { status ->
                        if (status == TextToSpeech.SUCCESS) {
                            // set US English as language for tts
                            try {
                                tts.language = Locale.US
                                Log.d("inside oooo","oooooooo")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            try {
                                tts.setOnUtteranceProgressListener(object :
                                    UtteranceProgressListener() {
                                    override fun onStart(s: String) {

                                    }

                                    override fun onDone(s: String) {

                                    }

                                    override fun onError(s: String) {

                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        } else {
                            try {
                                Log.e("TTS", "Initilization Failed!")

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
        } catch (ex: Exception) {
            try {
                ex.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Only the sign-in request is handled here: the returned Intent becomes a Task, and
     * handleSignInResult unpacks its outcome.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
        }
    }

    /**
     * Back always goes through the confirmation dialog instead of closing this screen directly.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. Exit calls finishAffinity,
     * which closes this activity and the ones below it in the task that share its affinity, and
     * calls finish if that throws.
     */
    private fun showExitDialog() {
        try {
            AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.sure_to_exit)
                    .setPositiveButton(
                            getString(R.string.exit)
                    ) { dialog, which ->
                        try {
                            finishAffinity()

                        } catch (e: Exception) {
                            finish()
                            e.printStackTrace()
                        }

                    }
                    .setNegativeButton(
                            getString(R.string.cancel)
                    ) { dialog, which ->
                        try {
                            dialog.cancel()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }.create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Returns the prefs.xml instance, or null before onCreate has set it; the Firebase callback in
     * addFavouriteToDatabase reads it with !!.
     */
    fun getPreferences():SharedPreferences?{
        return preferences
    }

    /**
     * Sets up speech, preferences and the header buttons, schedules notifications, starts loading
     * quotes for the saved category, then prepares the list and paints the background from the
     * saved theme.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_home)
        initTts()
        mDatabase = FirebaseDatabase.getInstance()
        val generalCategory = getString(R.string.general_category)
        preferences = getSharedPreferences("prefs.xml", MODE_PRIVATE)
        // Every time this screen is created, "premiumFromSettings" in the package-named
        // preferences is reset to false.
        getSharedPreferences(packageName, MODE_PRIVATE).edit().putBoolean("premiumFromSettings",false).apply()
        val recyclerQuote = findViewById<RecyclerView>(R.id.recycler_quotes)
        val premium = findViewById<ImageView>(R.id.premium)
        val categoryName = findViewById<TextView>(R.id.category_home)
        val category = findViewById<LinearLayout>(R.id.category)
        val theme = findViewById<ImageView>(R.id.theme)
        val toastMsg = getString(R.string.no_connection)
        val message = getString(R.string.no_internet)
        // Themes replaces this screen because finish() ends it, so returning means a new
        // HomeActivity whose onCreate applies the saved theme again.
        theme.setOnClickListener(View.OnClickListener {
            theme.isEnabled = true
            val intent = Intent(this, ThemesActivity::class.java)
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.scale_up, R.anim.scale_down)
        })
        // Categories opens on top of this screen without finishing it, so back returns to the same
        // instance.
        category.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, CategoriesActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.scale_up, R.anim.scale_down)
        })
        premium.setOnClickListener(View.OnClickListener {
            try {
                val intent = Intent(this, OnBoardingMainActivity::class.java)
                intent.putExtra("fromCardView", "fromCardView")
                startActivity(intent)
                overridePendingTransition(R.anim.scale_up, R.anim.scale_down)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Any one of these three flags in the package-named preferences counts as premium.
        // INVISIBLE hides the button but keeps its space in the layout.
        val isPurchased = applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).getBoolean("purchased", false)
        val monthlySubscribed = applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).getBoolean("monthlySubscribed", false)
        val sixMonthSubscribed = applicationContext.getSharedPreferences(applicationContext.packageName, MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)
        if (isPurchased || monthlySubscribed || sixMonthSubscribed) {
            premium.visibility = View.INVISIBLE
        }
        // Order matters here. enableMorningNotification turns a false "notifyMorning" back to true
        // and cancels the tagged work, so the scheduleIntervalNotification call below then
        // consumes the flag, unless one notification a day is chosen: that one is left to
        // scheduleDailyNotification.
        enableMorningNotification()
        scheduleIntervalNotification()
        // Second scheduling pass. With the default "", toInt throws NumberFormatException, so when
        // the key was never saved the empty catch skips this block. If the first call above
        // already enqueued work, it set "notifyMorning" to false, and this call then enqueues
        // nothing more.
        try {
            notificationNumber = preferences?.getString("NotificationNumber", "")?.toInt()!!
            if (notificationNumber != 0) {
                scheduleIntervalNotification()
            }
        } catch (ignore: Exception) {

        }
        // Defaults to true. scheduleDailyNotification enqueues only while "notifyMorning" is still
        // true after the interval pass, for example when the count is 1 or when the interval pass
        // threw.
        val oneNotification: Boolean? = preferences?.getBoolean("OneNotification", true)
        if (oneNotification!!){
            scheduleDailyNotification()
        }
        // The saved category decides the source: empty or missing loads the general category, the
        // general or favourites name loads that list, and any other name goes to the API as a
        // category.
        val sharedCategory: String? = preferences?.getString("ClickedCategory", "")
        val fromCategoryList = intent.getStringExtra("fromCategory")
        categoryName.text = getString(R.string.general)

        if (sharedCategory.isNullOrEmpty()) {
            // When offline, a Retry dialog is shown instead of sending a request.
            if (isNetworkAvailable()) {
                loadQuotes(generalCategory)
                categoryName.text = getString(R.string.general)
            } else {
                try {
                    val alertDialog =  AlertDialog.Builder(this).create()
                    alertDialog.setTitle(toastMsg)
                    alertDialog.setMessage(message)
                    // Retry calls loadQuotes without checking connectivity again. A request that
                    // fails offers Retry again from onFailure.
                    alertDialog.setButton(getString(R.string.retry)) { dialog, which ->
                        loadQuotes(generalCategory)
                    }
                    alertDialog.show()
                } catch (e: Exception) {
                    Log.d("Constants.TAG", "Show Dialog: " + e.message)
                }
            }
        } else if (sharedCategory == getString(R.string.general) || sharedCategory == getString(R.string.favorites)) {

            if (sharedCategory == "Favorites") {
                categoryName.text = sharedCategory
                // Favourites are read from Firebase, so this branch starts without a connectivity
                // check.
                loadFavorites()
            }else if (sharedCategory == getString(R.string.general)) {
                if (isNetworkAvailable()) {
                    loadQuotes(generalCategory)
                    categoryName.text = getString(R.string.general)
                } else {
                    try {
                        val alertDialog =  AlertDialog.Builder(this).create()
                        alertDialog.setTitle(toastMsg)
                        alertDialog.setMessage(message)
                        alertDialog.setButton(getString(R.string.retry)) { dialog, which ->
                            loadQuotes(generalCategory)
                        }
                        alertDialog.show()
                    } catch (e: Exception) {
                        Log.d("TAG", e.message.toString())
                    }

                }
            }
        } else {
            // A custom category is loaded and also shown as the header text.
            if (isNetworkAvailable()) {
                loadQuotes(sharedCategory)
                categoryName.text = sharedCategory
            } else {
                try {
                    val alertDialog =  AlertDialog.Builder(this).create()
                    alertDialog.setTitle(toastMsg)
                    alertDialog.setMessage(message)
                    // This Retry also sets the header text to the category, which the other two
                    // Retry dialogs do not do.
                    alertDialog.setButton(getString(R.string.retry)) { dialog, which ->
                        if (sharedCategory != null) {
                            loadQuotes(sharedCategory)
                        }
                        categoryName.text = sharedCategory
                    }
                    alertDialog.show()
                } catch (e: Exception) {
                    Log.d("Constants.TAG", "Show Dialog: " + e.message)
                }
            }
        }
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        // attachToRecyclerView throws IllegalStateException when the view already has an
        // OnFlingListener, so the listener is cleared before the snap helper is attached.
        recyclerQuote.onFlingListener = null
        recyclerQuote.layoutManager = SpeedyLinearLayoutManager(this)
        recyclerQuote.itemAnimator = null
        // Each fling moves one card; see PositionSnapHelper for how the target is chosen.
        val snapHelperAll = PositionSnapHelper()
        snapHelperAll.attachToRecyclerView(recyclerQuote)
        recyclerQuote.layoutManager = linearLayoutManager
        // The load started above finishes in a callback, so here the list holds only what it
        // already had; the callback replaces the adapter once data arrives.
        Collections.shuffle(quotesList)
        recyclerQuote.adapter  = QuoteAdapter(this, quotesList)

        // Theme choices live in separate "themesFile" preferences. A named font paints the
        // background only when ClickedTheme is non-zero, while "random" is applied whatever
        // ClickedTheme holds.
        val sharedPreferences  = getSharedPreferences("themesFile", Context.MODE_PRIVATE)
        val clickedTheme = sharedPreferences.getInt("ClickedTheme", 0)
        val clickedFont = sharedPreferences.getString("ClickedFont", "")
        val themeLayout = findViewById<ImageView>(R.id.home_parentLayout)
        if (clickedTheme != 0) {
            if (clickedFont != "random" && clickedFont != null) {
                var cardImageId: Int? = null

                // Maps the saved font name to its background drawable. "robotothin" maps to
                // default_thumb, and a name with no branch leaves cardImageId null.
                when (clickedFont) {
                    "oranienbaum" -> {
                        cardImageId = R.drawable.oranienbaum
                    }
                    "aclonica" -> {
                        cardImageId = R.drawable.aclonica
                    }
                    "robotodark"->{
                        cardImageId = R.drawable.robotodark
                    }
                    "robotothin"->{
                        cardImageId = R.drawable.default_thumb
                    }
                    "michroma"->{
                        cardImageId = R.drawable.michroma
                    }
                    "arimoboldcopy"->{
                        cardImageId = R.drawable.arimoboldcopy
                    }
                    "theboldfont"->{
                        cardImageId = R.drawable.theboldfont
                    }
                    "bebasneue"->{
                        cardImageId = R.drawable.bebasneue
                    }
                    "lobstertwo"->{
                        cardImageId = R.drawable.lobstertwo
                    }
                    "evogria"->{
                        cardImageId = R.drawable.evogria
                    }
                    "cinzel"->{
                        cardImageId = R.drawable.cinzel
                    }
                    "cormorant"->{
                        cardImageId = R.drawable.cormorant
                    }
                    "oswald"->{
                        cardImageId = R.drawable.oswald
                    }
                    "ubuntu"->{
                        cardImageId = R.drawable.ubuntu
                    }
                    "recoleta"->{
                        cardImageId = R.drawable.recoleta
                    }
                    "arimobold"->{
                        cardImageId = R.drawable.arimobold
                    }
                    "heyaugust"->{
                        cardImageId = R.drawable.heyaugust
                    }
                    "aleo"->{
                        cardImageId = R.drawable.aleo
                    }
                    "pinyonscript"->{
                        cardImageId = R.drawable.pinyonscript
                    }
                    "juliussansone"->{
                        cardImageId = R.drawable.juliussansone
                    }
                    "champagne"->{
                        cardImageId = R.drawable.champagne
                    }
                    "bignoodle"->{
                     cardImageId = R.drawable.bignoodle
                    }

                }
                if (cardImageId != null) {
                    Glide.with(this)
                        .load(cardImageId)
                        .centerCrop()
                        .into(themeLayout)


                } else if (clickedFont == "playfair") {
                    Glide.with(this)
                        .load(R.drawable.playfair)
                        .centerCrop()
                        .into(themeLayout)


                }


            }
        }
        // Example: nextInt(24) returning 11 picks the second bebasneue entry, and the when below
        // then saves "bebasneue".
        if (clickedFont == "random") {
            val number = Random()
            val randomTheme = number.nextInt(themeDrawables.size)
            val randomDrawableInt = themeDrawables [randomTheme]
            Glide.with(this)
                .load(randomDrawableInt)
                .centerCrop()
                .into(themeLayout)
            // Saves the name of the drawable just drawn under "randomTheme" in themesFile, so the
            // pick can be read back later.
            when(randomDrawableInt){
                R.drawable.aclonica->{
                    sharedPreferences.edit().putString("randomTheme","aclonica").apply()
                }
                R.drawable.aleo->{
                    sharedPreferences.edit().putString("randomTheme","aleo").apply()

                }
                R.drawable.arimobold->{
                    sharedPreferences.edit().putString("randomTheme","arimobold").apply()

                }
                R.drawable.arimoboldcopy->{
                    sharedPreferences.edit().putString("randomTheme","arimoboldcopy").apply()

                }
                R.drawable.bebasneue->{
                    sharedPreferences.edit().putString("randomTheme","bebasneue").apply()

                }
                R.drawable.bignoodle->{
                    sharedPreferences.edit().putString("randomTheme","bignoodle").apply()

                }
                R.drawable.champagne->{
                    sharedPreferences.edit().putString("randomTheme","champagne").apply()

                }
                R.drawable.cinzel->{
                    sharedPreferences.edit().putString("randomTheme","cinzel").apply()

                }
                R.drawable.cormorant->{
                    sharedPreferences.edit().putString("randomTheme","cormorant").apply()

                }
                R.drawable.evogria->{
                    sharedPreferences.edit().putString("randomTheme","evogria").apply()

                }
                R.drawable.heyaugust->{
                    sharedPreferences.edit().putString("randomTheme","heyaugust").apply()

                }
                R.drawable.juliussansone->{
                    sharedPreferences.edit().putString("randomTheme","juliussansone").apply()

                }
                R.drawable.lobstertwo->{
                    sharedPreferences.edit().putString("randomTheme","lobstertwo").apply()

                }
                R.drawable.michroma->{
                    sharedPreferences.edit().putString("randomTheme","michroma").apply()

                }
                R.drawable.oranienbaum->{
                    sharedPreferences.edit().putString("randomTheme","oranienbaum").apply()

                }
                R.drawable.oswald->{
                    sharedPreferences.edit().putString("randomTheme","oswald").apply()

                }
                R.drawable.pinyonscript->{
                    sharedPreferences.edit().putString("randomTheme","pinyonscript").apply()

                }
                R.drawable.playfair->{
                    sharedPreferences.edit().putString("randomTheme","playfair").apply()

                }
                R.drawable.recoleta->{
                    sharedPreferences.edit().putString("randomTheme","recoleta").apply()

                }
                R.drawable.robotodark->{
                    sharedPreferences.edit().putString("randomTheme","robotodark").apply()

                }
                R.drawable.robotothin->{
                    sharedPreferences.edit().putString("randomTheme","robotothin").apply()

                }
                R.drawable.theboldfont->{
                    sharedPreferences.edit().putString("randomTheme","theboldfont").apply()

                }
                R.drawable.ubuntu->{
                    sharedPreferences.edit().putString("randomTheme","ubuntu").apply()
                }
            }



        }
    }


    override fun onResume() {

        super.onResume()

    }

    override fun onDestroy() {
        // initTts leaves tts unset when the engine could not be created.
        if (::tts.isInitialized) tts.shutdown()
        super.onDestroy()
    }

    /**
     * Asks for an ID token for the given web client ID and for the e-mail address. The options are
     * rebuilt on every onSignIn.
     */
    private fun configureGoogleSignIn() {
        val gso =
                "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com".let {

                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(it)
                            .requestEmail()
                            .build()
                }

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
    }


    /**
     * Shows the progress bar and requests one category's quotes asynchronously, sending the
     * package name and "en" as parameters. The callback appends to quotesList instead of replacing
     * it, so each call from onReachedEnd adds another batch.
     */
    private fun loadQuotes(category: String) {

        val recyclerView: RecyclerView = findViewById(R.id.recycler_quotes)
        val progressBar:ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        val packageName: String = getPackageName()

        // If ApiClient.getClient() returns null, call is null, nothing is enqueued and the
        // progress bar stays visible.
        val call: Call<QuotesAPIModel>? = ApiClient.getClient()
            ?.create(ApiService::class.java)
            ?.getSingleCategoryWithQuotes(
                    packageName,
                    "en",
                    "category",
                category
            )

        call?.enqueue(object : Callback<QuotesAPIModel> {
            // Any transport failure, not only lack of connectivity, shows the no-connection
            // dialog; Retry calls loadQuotes again with the same category.
            override fun onFailure(call: Call<QuotesAPIModel>, t: Throwable) {
                Log.d("TAG", t.message.toString())
                progressBar.visibility = View.INVISIBLE
                try {
                    val alertDialog = AlertDialog.Builder(this@HomeActivity).create()
                    alertDialog.setTitle(getString(R.string.no_connection))
                    alertDialog.setMessage(getString(R.string.no_internet))
                    alertDialog.setButton(getString(R.string.retry)) { dialog, which ->
                        loadQuotes(category)
                    }
                    alertDialog.show()
                } catch (e: Exception) {
                    Log.d("Constants.TAG", "Show Dialog: " + e.message)
                }
            }

            // Only a successful status is processed. The body is cast to non-null, so a success
            // with an empty body throws at the cast. The whole model is stored on App's helper
            // before its categories are walked.
            override fun onResponse(call: Call<QuotesAPIModel>, response: Response<QuotesAPIModel>) {

                val quotesApi: QuotesAPIModel? = response.body()

                if (response.isSuccessful) {
                    App.getHelper()?.quotesApiModel = quotesApi as QuotesAPIModel
                    val categories = App.getHelper()?.quotesApiModel?.categories
                    val length: Int? = categories?.size
                    for (i in 0 until length!!) {
                        val currentQuote = categories!![i]
                        val categoryQuotes = currentQuote.quotes
                        // Every quote of every returned category is added. The Quote id is j, the
                        // quote's index within its own category, so ids repeat across categories
                        // and across loads.
                        for (j in 0 until  categoryQuotes.size) {
                            val quoteText = categoryQuotes[j].toString()

                            quotesList.add(Quote(j, quoteText))
                            progressBar.visibility = View.INVISIBLE
                            recyclerView.layoutManager = linearLayoutManager
                            // The list is reshuffled and a new adapter is set after each single
                            // quote, so the order on screen after a load is the last shuffle of
                            // all items so far, earlier batches included.
                            Collections.shuffle(quotesList)
                            QuoteStore.getQuoteTexts().add(quoteText)
                            recyclerView.adapter  = QuoteAdapter(this@HomeActivity, quotesList)

                        }
                    }
                }
            }
        })
    }


    /**
     * Sign-in is started on the adapter's request; its result comes back through onActivityResult
     * with RC_SIGN_IN.
     */
    override fun onSignIn() {
        configureGoogleSignIn()
        Log.d("Yes done", "signin")
        val signInIntent: Intent = mGoogleSignInClient.signInIntent
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    override fun onSignOut() {
        val signedInAccount = preferences?.getString("accountName", "")
    }
    /**
     * getResult(ApiException) throws when sign-in failed; every write below is then skipped and
     * only the status code is logged. On success, the selected quote is saved under the account's
     * display name, which is also stored as "accountName", the key loadFavorites reads.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? = completedTask.getResult(
                    ApiException::class.java
            );

            // Without a display name, nothing is written to the database.
            account?.displayName?.let { addFavouriteToDatabase(it) }
            preferences!!.edit()
                    .putString(
                            "accountName",
                            account?.displayName.toString()
                    ).apply()
            Toast.makeText(applicationContext, "Added to favourites", Toast.LENGTH_LONG).show()
            preferences!!.edit().putBoolean("alreadySignedIn", true).apply()

        } catch (e: ApiException) {
            Log.d("signInResult code=", e.statusCode.toString())

        }
    }

    /**
     * Re-arms scheduling: clearing the tagged work before the schedulers in onCreate run means
     * they enqueue fresh work rather than adding a second copy. A missing key defaults to true,
     * and then nothing is cancelled.
     */
    private fun enableMorningNotification() {
        val needIntro: Boolean? = preferences?.getBoolean("notifyMorning", true)
        if (!needIntro!!) {
            preferences!!.edit()
                    .putBoolean("notifyMorning", true)
                    .apply()
            WorkManager.getInstance(this)
                    .cancelAllWorkByTag("notifyMorning")
        }
    }


    /**
     * The position, its quote and the view are kept so that a later sign-in can save this quote
     * as a favourite.
     */
    override fun onItemClick(view: View, position: Int) {
        selectedPosition = position
        selectedQuote = quotesList.getOrNull(position)?.text
        viewFromFav = view
    }

    /**
     * Picks the database root from the app's package name. An unknown package gives null, and
     * every later step is then skipped through ?. calls. The favourite is stored at
     * root/accountName/favourites under a push key.
     */
    fun addFavouriteToDatabase(accountName: String) {
        val mDatabaseReferenceFavs : DatabaseReference? = if (getApplicationContext().packageName == "daily.motivational.quotes.free"){

            mDatabase.getReference("motivation")

        }else if (getApplicationContext().packageName == "daily.selfcare.affirmations"){
            mDatabase.getReference("positive")
        }else if (getApplicationContext().packageName == "daily.bible.quotes.pictures"){
            mDatabase.getReference("bible")
        }else{
            null
        }
        val child: DatabaseReference? = mDatabaseReferenceFavs?.child(accountName)
        // push() creates a new unique child key on every call, so saving the same quote twice
        // stores it twice.
        val newFavourite = child?.child("favourites")?.push()

        // selectedQuote comes from onItemClick. It is null until an item has been clicked, and
        // in that case nothing is written.
        if (selectedQuote !=null ){
            // The quote was taken at the click, so a reshuffle or rebuild of the list since then
            // does not change it.
            newFavourite?.setValue(selectedQuote)

        }
        // Reads the root once and logs each child under "favourites"; nothing here changes the
        // list on screen.
        mDatabaseReferenceFavs?.addListenerForSingleValueEvent(object :
            ValueEventListener {
            override fun onCancelled(databaseError: DatabaseError) {
                Log.d("TAG", databaseError.toException().toString())
            }

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val children = dataSnapshot.child("favourites").children
                for (favourite in children) {
                    val key = favourite.key
                    Log.d("TAG", favourite.value.toString())
                }
                val sharedCategory: String? = getPreferences()!!.getString("favouriteQuote", "")
            }
        })


    }
    /**
     * Shows the account's favourites when handleSignInResult has saved an "accountName"; otherwise
     * it hides the list and shows the no-favourites text. The root is chosen by the same
     * package-name rule as in addFavouriteToDatabase.
     */
    private fun loadFavorites() {

        val mDatabaseReferenceFavs : DatabaseReference? = if (getApplicationContext().packageName == "daily.motivational.quotes.free"){

            mDatabase.getReference("motivation")

        }else if (getApplicationContext().packageName == "daily.selfcare.affirmations"){
            mDatabase.getReference("positive")
        }else if (getApplicationContext().packageName == "daily.bible.quotes.pictures"){
            mDatabase.getReference("bible")
        }else{
            null
        }
        val recyclerView: RecyclerView = findViewById(R.id.recycler_quotes)
        val noFavorite: TextView = findViewById(R.id.favorite_text)
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        // With a "" default and toString(), a missing name becomes an empty string, which leads to
        // the else branch below.
        val account: String = preferences!!.getString("accountName", "").toString()

        val userDbRef : DatabaseReference?  = mDatabaseReferenceFavs?.child(account)
        Log.d("yes doneeeqq", account)

        if (account.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            // A single read of root/account; the children of its "favourites" node are the stored
            // quotes, taken as their string values.
            userDbRef?.addListenerForSingleValueEvent(object :
                ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d("yes doneee", databaseError.toException().toString())
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    Log.d("yes doneeeqq", dataSnapshot.value.toString())
                    val children = dataSnapshot.child("favourites").children
                    // The list is refilled from the stored favourites, so a reload adds no
                    // repeats. Each favourite is appended and the adapter rebuilt inside the
                    // loop. With no "favourites" children, the progress bar is never hidden.
                    quotesList.clear()
                    for (child in children) {
                        val item = child.key
                        val quote: String = child.value.toString()
                        Log.d("yes doneeeqqs", quote)
                        quotesList.add(Quote(quote))
                        Log.d("yes doneees", item.toString())
                            progressBar.visibility = View.INVISIBLE
                        // A new snap helper is created each time, so onFlingListener must be
                        // cleared first or attachToRecyclerView throws IllegalStateException.
                        val snapHelperMultipleViewTypes = FavoritesSnapHelper()
                        recyclerView.onFlingListener = null
                        snapHelperMultipleViewTypes.attachToRecyclerView(recyclerView)
                        recyclerView.layoutManager = linearLayoutManager
                        Collections.shuffle(quotesList)
                        recyclerView.adapter  = QuoteAdapter(this@HomeActivity, quotesList)
                    }
                }
            })
        } else {
            progressBar.visibility = View.INVISIBLE
            recyclerView.visibility = View.INVISIBLE
            // The no-favourites text is tinted to suit the saved font's background; fonts not
            // listed keep the colour set in the layout.
            val sharedPreferences = getSharedPreferences("themesFile", Context.MODE_PRIVATE)
            val clickedTheme: String? = sharedPreferences.getString("ClickedFont", "")
            Log.d("TAG-cardImageThemeHome", clickedTheme.toString())
            noFavorite.text = getString(R.string.no_favourites)
            if (clickedTheme !="" && clickedTheme!= null) {
                when (clickedTheme) {
                    "aclonica", "michroma", "juliussansone" -> {
                        noFavorite.setTextColor(resources.getColor(R.color.black))
                    }
                    "arimoboldcopy"->{
                        noFavorite.setTextColor(resources.getColor(R.color.arimoboldcopycolor))
                    }
                    "ubuntu"->{
                        noFavorite.setTextColor(resources.getColor(R.color.ubuntucolor))
                    }
                    "arimobold"->{
                        noFavorite.setTextColor(resources.getColor(R.color.arimoboldcolor))
                    }
                }
            }
        }
    }

    /**
     * LinearLayoutManager whose smoothScrollToPosition uses SlowSmoothScroller, so programmatic
     * smooth scrolls run at that scroller's fixed speed.
     */
    class SpeedyLinearLayoutManager : LinearLayoutManager {
        constructor(context: Context?) : super(context)

        constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context, attrs, defStyleAttr, defStyleRes
        )

        /**
         * Replaces the default scroller for RecyclerView.smoothScrollToPosition calls; the target
         * position is set before the scroll starts.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val linearSmoothScroller: LinearSmoothScroller =
                SlowSmoothScroller(recyclerView.context)
            linearSmoothScroller.targetPosition = position
            startSmoothScroll(linearSmoothScroller)
        }

        private class SlowSmoothScroller constructor(context: Context?) : LinearSmoothScroller(context) {
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return super.computeScrollVectorForPosition(targetPosition)
            }

            /**
             * Returns milliseconds per pixel: SPEED milliseconds per inch divided by dots per
             * inch. Example: at densityDpi 400, 5 / 400 = 0.0125 ms per pixel, so 1000 px take
             * about 13 ms.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics)
            : Float {
                return SPEED / displayMetrics.densityDpi
            }
        }

        companion object {
            /**
             * Milliseconds per inch of travel; lower values scroll faster.
             */
            private const val SPEED = 5f
        }
    }


    /**
     * Called by the adapter at the end of the list; it makes the same source choice as onCreate.
     * Its offline dialogs use fixed English text, and their OK button retries the load. For
     * favourites, the list is reloaded whole rather than extended.
     */
    override fun onReachedEnd() {
        val generalCategory: String = getString(R.string.general_category)
        val theme = findViewById<ImageView>(R.id.theme)
        val fromCategoryList = intent.getStringExtra("fromCategory")
        val updatedCategory = findViewById<TextView>(R.id.category_home)
        val sharedCategory: String? = preferences?.getString("ClickedCategory", "")
        if (sharedCategory.isNullOrEmpty()) {
            if (isNetworkAvailable()) {
                Log.d("pravaaaad", sharedCategory.toString())
                if (sharedCategory != getString(R.string.favorites)) {
                    Log.d("pravaaaadhh", sharedCategory.toString())
                    loadQuotes(generalCategory)
                    updatedCategory.text = getString(R.string.general)
                }
            } else {
                try {
                    val alertDialog =AlertDialog.Builder(this).create()
                    alertDialog.setTitle("Info")
                    alertDialog.setMessage("Please check your internet connection and try again!")
                    alertDialog.setButton("OK") { dialog, which ->
                        loadQuotes(generalCategory)
                    }
                    alertDialog.show()
                } catch (e: Exception) {
                    Log.d("Constants.TAG", "Show Dialog: " + e.message)
                }
            }
        } else if (sharedCategory == getString(R.string.general) || sharedCategory == getString(R.string.favorites)) {

            if (sharedCategory == "Favorites") {
                Log.d("pravaaaac", "sharedCategory")
                Log.d("yes doneeeq", sharedCategory)
                updatedCategory.text = sharedCategory
                loadFavorites()
            } else if (sharedCategory == getString(R.string.general)) {
                if (isNetworkAvailable()) {
                    Log.d("pravaaaad", "sharedCategory")
                    loadQuotes(generalCategory)
                    updatedCategory.text = getString(R.string.general)
                } else {
                    try {
                        val alertDialog =AlertDialog.Builder(this).create()
                        alertDialog.setTitle("Info")
                        alertDialog.setMessage("Please check your internet connection and try again!")
                        alertDialog.setButton("OK") { dialog, which ->
                            loadQuotes(generalCategory)
                        }
                        alertDialog.show()
                    } catch (e: Exception) {
                        Log.d("Constants.TAG", "Show Dialog: " + e.message)

                    }

                }
            }
        } else {
            Log.d("pravaaaab", sharedCategory)
            if (isNetworkAvailable()) {
                loadQuotes(sharedCategory)
                updatedCategory.text = sharedCategory
            } else {
                try {
                    val alertDialog =AlertDialog.Builder(this).create()
                    alertDialog.setTitle("Info")
                    alertDialog.setMessage("Please check your internet connection and try again!")
                    alertDialog.setButton("OK") { dialog, which ->
                        if (sharedCategory != null) {
                            loadQuotes(sharedCategory)
                        }
                        updatedCategory.text = sharedCategory
                    }
                    alertDialog.show()
                } catch (e: Exception) {
                    Log.d("Constants.TAG", "Show Dialog: " + e.message)
                }
            }
        }
    }

    /**
     * QUEUE_FLUSH drops whatever is being spoken and starts this quote at once; empty quotes are
     * skipped. If tts was never assigned, reading it throws, and the catch logs the error.
     */
    override fun onSpeak(quote: String) {
        try {
            if (tts !=  null && quote.isNotEmpty()){
                Log.d("inside tts", quote.toString())
                tts.speak(quote, TextToSpeech.QUEUE_FLUSH, null,null)
                if (tts.isSpeaking){
                    Log.d("inside tts speaking","speaking")
                }
            }
        }catch (e: Exception){
            Log.d("exception", e.message.toString())
        }
    }


    /**
     * Moves exactly one item per fling whatever its speed: the target is the centred item plus or
     * minus one, by the sign of the velocity. Example: centred item 4 with velocityY -800 gives 3,
     * and velocityY 0 or positive gives 5. The result is clamped to 0..itemCount-1, and when both
     * axes can scroll, the vertical result wins.
     */
    private class PositionSnapHelper : LinearSnapHelper() {
        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            // With no view near the centre, for example in an empty list, there is no snap target.
            val centerView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
            val position = layoutManager.getPosition(centerView)
            var targetPosition = -1
            if (layoutManager.canScrollHorizontally()) {
                targetPosition = if (velocityX < 0) {
                    position - 1
                } else {
                    position + 1
                }
            }
            if (layoutManager.canScrollVertically()) {
                targetPosition = if (velocityY < 0) {
                    position - 1
                } else {
                    position + 1
                }
            }
            val firstItem = 0
            val lastItem = layoutManager.itemCount - 1
            targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem))
            return targetPosition
        }
    }

    /**
     * Applies the same one-step rule as PositionSnapHelper, as a separate type attached to the
     * favourites list.
     */
    private class FavoritesSnapHelper : LinearSnapHelper() {
        override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
            val centerView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
            val position = layoutManager.getPosition(centerView)
            var targetPosition = -1
            if (layoutManager.canScrollHorizontally()) {
                targetPosition = if (velocityX < 0) {
                    position - 1
                } else {
                    position + 1
                }
            }
            if (layoutManager.canScrollVertically()) {
                targetPosition = if (velocityY < 0) {
                    position - 1
                } else {
                    position + 1
                }
            }
            val firstItem = 0
            val lastItem = layoutManager.itemCount - 1
            targetPosition = Math.min(lastItem, Math.max(targetPosition, firstItem))
            return targetPosition
        }
    }

    /**
     * Reports whether the active network is connected. If the check itself throws, it returns
     * true, so the request is still sent and any failure shows through the request callbacks.
     */
    private fun isNetworkAvailable(): Boolean {
        return try {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetworkInfo != null && connectivityManager.activeNetworkInfo!!.isConnected
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }
    /**
     * Enqueues a 24-hour periodic notification whose first run is the next 09:00, only while
     * "notifyMorning" is true, then sets the flag to false so later calls do not enqueue again.
     */
    private fun scheduleDailyNotification() {
        val morning: Calendar = Calendar.getInstance()
        morning.set(Calendar.HOUR_OF_DAY, 9)
        morning.set(Calendar.MINUTE, 0)
        morning.set(Calendar.SECOND, 0)
        val nextMorning = Calendar.getInstance()
        nextMorning.set(Calendar.HOUR_OF_DAY, 9)
        nextMorning.set(Calendar.MINUTE, 0)
        nextMorning.set(Calendar.SECOND, 0)
        nextMorning.add(Calendar.DAY_OF_MONTH, 1)
        // Example: at 07:30 today's 09:00 is still ahead, so the delay is 90 minutes; at 10:00 it
        // has passed, and tomorrow's 09:00 gives 23 hours, 1380 minutes. Integer division drops
        // leftover seconds and milliseconds.
        var delay: Long =
            (if (morning.timeInMillis - Calendar.getInstance().timeInMillis > 0) morning.timeInMillis else nextMorning.timeInMillis) - Calendar.getInstance().timeInMillis
        delay = delay / 1000 / 60
        if (preferences!!.getBoolean("notifyMorning", true)) {
            preferences!!.edit().putBoolean("notifyMorning", false).apply()
            val workBuilder: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                    Notify::class.java, 24L, TimeUnit.HOURS
            )
                    .setConstraints(Constraints.NONE)
                    .setInitialDelay(delay, TimeUnit.MINUTES)
                    .addTag("notifyMorning")
                    .build()
            WorkManager.getInstance(this).enqueue(workBuilder)
        }

    }


    /**
     * Spreads notifications over the day: the whole hours between StartTime and EndTime, in
     * minutes, divided by NotificationNumber give the repeat interval. A count of zero makes the
     * division throw; the empty catch swallows it, and nothing is scheduled.
     */
    private fun scheduleIntervalNotification() {
        val notificationNumber: Int? = preferences?.getString("NotificationNumber", "10")?.toInt()
        try {
            // Only the time part after the space is used; the date part is skipped by the first
            // nextToken. The start and end are the times NotificationActivity saved.
            val str = "2020-02-27 " + preferences!!.getString("StartTime", "08:00") + ":00"
            val st = StringTokenizer(str)
            st.nextToken()
            val time = st.nextToken()

            // The saved times are on the 24-hour clock, as NotificationActivity shows them.
            val sdf = SimpleDateFormat("HH:mm:ss")
            // The 24-hour time is formatted as 12-hour text and parsed back with "hh:mm aa", so
            // date1 is the start's clock time. Both dates parse onto the same default day, so
            // their difference can be taken directly.
            val sdfs = SimpleDateFormat("hh:mm a")
            val dt = sdf.parse(time)
            val formattedTime = sdfs.format(dt)
            Log.d("aaaaaaa", "${sdfs.format(dt)}")
            val format = SimpleDateFormat("hh:mm aa")
            val date1 = format.parse(formattedTime)
            val date2 = sdf.parse(preferences!!.getString("EndTime", "22:00") + ":00")
            Log.d("aaaaaaa", "$date1")
            // Example with the defaults 08:00 and 22:00: the difference is -50 400 000 ms, integer
            // division by 3 600 000 gives -14 hours, times 60 is -840, and abs gives 840. Partial
            // hours are dropped before the multiply, so 08:30 to 22:00 gives 780. Thanks to abs,
            // the order of start and end does not matter.
            val valueInMinutes = Math.abs((date1.time - date2.time) / (3600 * 1000) * 60).toInt()
            val timesADay: Int? = notificationNumber
            // Example: 840 minutes at 10 a day gives an 84-minute interval. WorkManager raises
            // periodic intervals below 15 minutes to 15, so a count of 60 (14 minutes) runs every
            // 15 minutes.
            var interval = valueInMinutes.toLong() / timesADay!!.toInt()
            Log.d("TAG-cardImageInterval", interval.toString())
            // One notification a day is the daily 09:00 one, so no interval work is enqueued.
            if (timesADay != 1 && preferences!!.getBoolean("notifyMorning", true)) {
                preferences!!.edit().putBoolean("notifyMorning", false).apply()
                // The first run comes 30 minutes after scheduling, then one every interval
                // minutes. Sharing the tag with the daily work lets enableMorningNotification
                // cancel either kind.
                val workBuilder: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                        Notify::class.java, interval, TimeUnit.MINUTES
                ).setConstraints(Constraints.NONE)
                        .setInitialDelay(30L, TimeUnit.MINUTES)
                        .addTag("notifyMorning").build()
                WorkManager.getInstance(this).enqueue(workBuilder)
            }
        } catch (e: Exception) {

        }

    }


    /**
     * Stores a view passed in from outside, replacing whatever an earlier call left.
     */
    fun setViewFromCard(viewFromCard: View?){
        this.viewFromCard = viewFromCard
    }

    /**
     * onItemClick writes this field too, so the last of the two writers decides the stored view.
     */
    fun setViewFromFav(viewFromFav: View?){
        this.viewFromFav = viewFromFav
    }


}
