/*
 * Shows a list of quotes as cards inside HomeActivity and turns taps on each card into callbacks
 * and share actions. Each bind sets the quote text, picks a text size from its length, and styles
 * the text and icons from the font name stored in the "themesFile" preferences, reading them fresh
 * every time. Tapping the heart toggles that position in the signedIn set and calls onItemClick,
 * onSignIn and onSignOut on the activity. Tapping the share icon opens a bottom sheet and writes a
 * snapshot of the card to a cache file; the sheet's buttons send that file through intents, copy
 * the text, save to the gallery, set a wallpaper or ask the activity to speak the quote. The
 * buttons are wired only after the file is written, so a failed write closes the sheet with none
 * of them wired.
 */
package app.adapters

import android.app.AlertDialog
import android.app.WallpaperManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.motivationquotes.activities.HomeActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

import daily.selfcare.affirmations.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import models.Quote

/**
 * Takes the hosting HomeActivity, which serves as the Context for inflation, resources and
 * preferences and also as the target of every callback, and the list of quotes to show; both are
 * kept as given in the fields below.
 */
class QuoteAdapter  (context: HomeActivity, quotesList: ArrayList<Quote>)  : RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder>(){

    private var activity=context
    /**
     * Holds the same list object that was passed in; getItemCount reads its size on each call, so
     * rows added to it appear only once the adapter is notified.
     */
    private val quotes = quotesList
    // The positions whose heart is in its second state; each card toggles on its own.
    private val signedIn = HashSet<Int>()
    private val emptyActivity=HomeActivity()
    private val preferences = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
    private val requestCode = 123






    /**
     * Reports whether any network is connected by asking the ConnectivityManager in three steps:
     * the Wi-Fi network, then the mobile network, then the active network. The first that is
     * non-null and connected returns true; if all three are null or disconnected the result is
     * false. onLikeClick calls it twice per tap, once before onSignIn and once before onSignOut,
     * so the two answers can differ.
     */
    private fun isNetworkAvailable(): Boolean {
        val conMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
         var netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (netInfo != null && netInfo.isConnected) {
            return true
        }
        netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        if (netInfo != null && netInfo.isConnected) {
            return true
        }
        netInfo = conMgr.activeNetworkInfo
        return if (netInfo != null && netInfo.isConnected) {
            true
        } else false
    }


    /**
     * Looks up the views of one inflated card_quotes layout once, when the holder is created, so
     * each later bind only sets their content and listeners.
     */
    class QuoteViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * Refers to the same TextView as quoteText; the adapter writes the quote through this name
         * and styles it through quoteText. The private setter lets only the holder reassign it.
         */
        var selectedText: TextView
            private set
      val quoteText=view.findViewById<TextView>(R.id.tv_quotes)
        val favIcon=view.findViewById<ImageView>(R.id.fav)
        val shareIcon=view.findViewById<ImageView>(R.id.share)
        val card=view.findViewById<CardView>(R.id.card)
        private val premiumIcon=view.findViewById<ImageView>(R.id.premium)
        private val bottomSheet=view.findViewById<LinearLayout>(R.id.bottomsheet)
        private val categoryText=view.findViewById<TextView>(R.id.category_home)
        private val categoryLayout=view.findViewById<LinearLayout>(R.id.category)

        /**
         * Kotlin runs property initializers and init blocks in the order written, so this block
         * must stay below quoteText's declaration to read it after it has been assigned.
         */
        init {
            selectedText = quoteText
        }

    }

    /**
     * Inflates one card per holder. The parent is passed so the card gets layout parameters for
     * the list, and attachToRoot is false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
         val view =
         LayoutInflater.from(activity).inflate(R.layout.card_quotes, parent, false)

      return QuoteViewHolder(view)
    }

    /**
     * Reads the size live from the list, so an empty list shows no cards and no bind runs.
     */
    override fun getItemCount(): Int {
        return quotes.size
    }


    /**
     * Runs each time a card shows a quote, for new and recycled holders alike. Every setting is
     * read from preferences here, so a font or category change reaches cards as they are rebound,
     * and all listeners are set again, replacing those left from the quote the holder showed
     * before.
     */
    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
        val sharedPreferences: SharedPreferences =
            activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)

        holder.selectedText.setText(quotes[position].text)
        // The card itself draws no color or shadow; a themed background is put on it only while a
        // snapshot is taken from the share sheet.
        holder.card.setCardBackgroundColor(Color.TRANSPARENT)
        holder.card.cardElevation = 0.0f
        // Measured after setText, so a quote of 54 characters gives 54 here and falls in the first
        // band below.
        val cardLength = holder.selectedText.text.length
        // An absent key yields the default, and only the exact text "Favorites" makes this card
        // count as part of the favorites list.
        val categoryText = sharedPreferences.getString("ClickedCategory", "")
        Log.d("TAG-cardLengthHome", cardLength.toString())
        //checking if the categoryText is Favorites
        var isFavourites = false
        if (categoryText == "Favorites") {
            isFavourites = true
        } else {
            isFavourites = false
        }
        // Outside the favorites list, binding the last position calls onReachedEnd on the
        // activity: with 20 quotes, binding position 19 triggers it. It fires again each time that
        // last row is bound anew, such as after scrolling away and back.
        if (isFavourites == false) {

            if (position == quotes.size - 1) {
                activity.onReachedEnd()

            }
        }
        // The length bands are under 55, 55 through 110, and over 110 characters, mapped to 40, 30
        // and 25 sp. A 54-character quote gets 40 sp with extra line spacing, and a 111-character
        // quote gets 25 sp with the normal spacing, which a recycled card is reset to first.
        holder.quoteText.setLineSpacing(0f, 1f)
        if (cardLength < 55) {
            holder.quoteText.setTextSize(40f)
            holder.quoteText.setLineSpacing(10f, 1f)
        } else if (cardLength in 55..110) {
            holder.quoteText.setTextSize(30f)
        } else if (cardLength > 110) {
            holder.quoteText.setTextSize(25f)
        }


        // Font choices come from a second preferences file, "themesFile", separate from
        // "prefs.xml" read above.
        val sharedPreferencesTheme: SharedPreferences =
            activity.getSharedPreferences("themesFile", Context.MODE_PRIVATE)
        val clickedFont = sharedPreferencesTheme.getString("ClickedFont", "")
        // An absent key returns the default given here and the null check covers a stored null; in
        // both cases no typeface is applied and the view keeps the one it has.
        if (clickedFont != "" && clickedFont != null) {
            // Each name selects a font resource. Six of them, aclonica, michroma, ubuntu,
            // arimobold, juliussansone and arimoboldcopy, also color the text and tint the heart
            // and share icons in one color. The name "random" matches no branch here; the next
            // when handles it.
            when (clickedFont) {
                "oranienbaum" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.oranienbaum)
                }

                "aclonica" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.aclonica)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.black))

                    // A fresh ic_share drawable is tinted with MULTIPLY, which multiplies each
                    // color channel by the tint and keeps the drawable's alpha; with black the
                    // visible shape turns black while transparent pixels stay transparent.
                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.black),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)

                }
                "robotodark" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.robotodark)
                }

                "michroma" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.michroma)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.black))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.black),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "robotothin" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.robotothin)
                }
                "theboldfont" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.theboldfont)
                }
                "bebasneue" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.bebasneue)
                }
                "lobstertwo" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.lobstertwo)
                }
                "evogria" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.evogria)
                }
                "cinzel" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.cinzel)
                }
                "cormorant" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.cormorant)
                }
                "oswald" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.oswald)
                }
                "ubuntu" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.ubuntu)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.ubuntucolor))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.ubuntucolor))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.ubuntucolor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "recoleta" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.recoleta)
                }
                "arimobold" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.arimobold)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.arimoboldcolor))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.arimoboldcolor))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.arimoboldcolor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "heyaugust" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.heyaugust)
                }
                "aleo" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.aleo)
                }
                "pinyonscript" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.pinyonscript)
                }
                "juliussansone" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.juliussansone)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.black))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.black),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "champagne" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.champagne)
                }
                "bignoodle" -> {
                    // The name "bignoodle" loads the bebasneue font resource, so both names show
                    // the same typeface.
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.bebasneue)
                }
                "playfair" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.playfair)
                }
                "arimoboldcopy" -> {
                    // arimoboldcopy uses the arimobold font with its own color resource for the
                    // text and icons.
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.arimobold)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.arimoboldcopycolor))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.arimoboldcopycolor))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.arimoboldcopycolor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
            }
        }

        // In random mode the style name to apply is stored separately, under "randomTheme".
        val randomStyle = sharedPreferencesTheme.getString("randomTheme", "")
        // Runs only when the chosen font is "random"; the first when matched nothing for it, so
        // styling happens once per bind. An absent or unknown randomTheme value matches no branch
        // and leaves the typeface as it was.
        if (clickedFont == "random" && randomStyle != null) {
            // Maps style names to fonts and colors the same way the first when does.
            when (randomStyle) {
                "oranienbaum" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.oranienbaum)

                }

                "aclonica" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.aclonica)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.black))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.black),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)

                }
                "robotodark" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.robotodark)
                }

                "michroma" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.michroma)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.black))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.black),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "robotothin" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.robotothin)
                }
                "theboldfont" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.theboldfont)
                }
                "bebasneue" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.bebasneue)
                }
                "lobstertwo" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.lobstertwo)
                }
                "evogria" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.evogria)
                }
                "cinzel" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.cinzel)
                }
                "cormorant" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.cormorant)
                }
                "oswald" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.oswald)
                }
                "ubuntu" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.ubuntu)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.ubuntucolor))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.ubuntucolor))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.ubuntucolor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "recoleta" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.recoleta)
                }
                "arimobold" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.arimobold)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.arimoboldcolor))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.arimoboldcolor))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.arimoboldcolor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "heyaugust" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.heyaugust)
                }
                "aleo" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.aleo)
                }
                "pinyonscript" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.pinyonscript)
                }
                "juliussansone" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.juliussansone)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.black))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.black),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
                "champagne" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.champagne)
                }
                "bignoodle" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.bebasneue)
                }


                "playfair" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.playfair)
                }
                "arimoboldcopy" -> {
                    holder.quoteText.typeface = ResourcesCompat.getFont(activity, R.font.arimobold)
                    holder.quoteText.setTextColor(activity.resources.getColor(R.color.arimoboldcopycolor))
                    holder.favIcon.setColorFilter(activity.resources.getColor(R.color.arimoboldcopycolor))

                    var img = ContextCompat.getDrawable(activity, R.drawable.ic_share)
                    img?.setColorFilter(
                        ContextCompat.getColor(activity, R.color.arimoboldcopycolor),
                        PorterDuff.Mode.MULTIPLY
                    )
                    holder.shareIcon.setImageDrawable(img)
                }
            }
        }


        // Passes holder.adapterPosition as the position, not the bound position captured in this closure.
        fun onCardClick(view: View) {
            activity.onItemClick(
                    holder.card,
                    holder.adapterPosition
                )


        }

        // The heart starts empty on the favorites list and filled elsewhere. It is set from the
        // category alone on every bind; signedIn is consulted only when the heart is tapped.
        val viewImage =
            if (categoryText == "Favorites") R.drawable.favempty else R.drawable.fav

        holder.favIcon.setImageResource(viewImage)
        // The local function is passed as a function reference and converted to a
        // View.OnClickListener, so it keeps access to this bind's holder.
        holder.card.setOnClickListener(::onCardClick)


        // logSignInState is set when the click comes from the share dialog
        fun onLikeClick(view: View, logSignInState: Boolean) {

            // The callback and the signedIn key both use the position captured at bind time,
            // unlike the card click above.
            activity.onItemClick(holder.favIcon, position)
            // remove returns true only when the position was in the set, so it tests and clears in
            // one step. Traced: position 3 starts absent, so the first tap takes the else branch
            // and, when alreadySignedIn is true or absent, shows the filled heart, calls onSignOut
            // and adds 3; the next tap removes 3 and runs this branch, which calls onSignIn and
            // onSignOut and shows the empty heart.
            if (signedIn.remove(position)) {

                // Read with a default of false here, while the else branch reads it with a default
                // of true; this value is only logged, and only for taps coming from the share
                // sheet.
                val alreadySignedIn =
                    sharedPreferencesTheme.getBoolean(
                        "alreadySignedIn",
                        false
                    )
                if (logSignInState) {
                    Log.d("ppppppp", alreadySignedIn.toString())
                }
                // Online, onSignIn runs at once; offline, a dialog is shown and onSignIn runs only
                // when its OK button is pressed, so dismissing the dialog another way skips the
                // call.
                if (isNetworkAvailable())
                    activity.onSignIn()
                else {
                    try {


                        val dialog = AlertDialog.Builder(activity).create()
                        dialog.setTitle("Info")
                        dialog.setMessage("Please check your internet connection and try again!")
                        dialog.setButton(
                            "OK"
                        ) { dialogInterface, i ->
                            activity.onSignIn()
                        }
                        dialog.show()


                    } catch (e: Exception) {
                        // Any failure to build or show the dialog is only logged, and onSignIn is
                        // then not called.
                        Log.d("Constants.TAG", "Show Dialog: " + e.message)

                    }
                }
                // Checked again, independently of the first check, so when offline two dialogs are
                // opened, one for onSignIn and one for onSignOut, each call waiting for its own
                // OK.
                if (isNetworkAvailable()) {
                    activity.onSignOut()
                } else {
                    try {


                        val dialog = AlertDialog.Builder(activity).create()
                        dialog.setTitle("Info")
                        dialog.setMessage("Please check your internet connection and try again!")
                        dialog.setButton(
                            "OK"
                        ) { dialogInterface, i ->
                            activity.onSignOut()
                        }
                        dialog.show()


                    } catch (e: Exception) {
                        Log.d("Constants.TAG", "Show Dialog: " + e.message)

                    }
                }

                // The empty heart is set first; only michroma and ubuntu then replace it with a
                // tinted one.
                holder.favIcon.setImageResource(R.drawable.favempty)
                // Only the chosen font name is tested, so in random mode neither tinted branch
                // applies and the plain empty heart stays. A null value also matches no branch.
                if (clickedFont != "") {
                    when (clickedFont) {
                        "michroma" -> {
                            // michroma also sets the quote text black again, which the bind
                            // already did for this style.
                            holder.quoteText.setTextColor(activity.resources.getColor(R.color.black))

                            val img = ContextCompat.getDrawable(
                                activity,
                                R.drawable.favempty
                            )
                            img?.setColorFilter(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.black
                                ), PorterDuff.Mode.MULTIPLY
                            )
                            holder.favIcon.setImageDrawable(img)
                        }

                        "ubuntu" -> {
                            val img = ContextCompat.getDrawable(
                                activity,
                                R.drawable.favempty
                            )
                            img?.setColorFilter(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.ubuntucolor
                                ), PorterDuff.Mode.MULTIPLY
                            )
                            holder.favIcon.setImageDrawable(img)
                        }
                    }
                }

                holder.quoteText.text

            } else {

                holder.quoteText.text
                // An absent key reads as true here. When the stored value is false the tap stops
                // after onItemClick: the heart, the set and the sign-out call are left untouched,
                // and every later tap ends the same way until the value changes.
                if (!sharedPreferencesTheme.getBoolean("alreadySignedIn", true)) {
                    return
                }

                // Showing the filled heart, calling onSignOut and adding the position mark the
                // second state; with the position in the set, the next tap on this card takes the
                // branch above.
                holder.favIcon.setImageResource(R.drawable.fav)
                activity.onSignOut()
                signedIn.add(position)
            }
        }

        // Taps on the heart itself pass false, so nothing is logged; the share sheet's favourite
        // row passes true.
        holder.favIcon.setOnClickListener { onLikeClick(it, false) }


        // Opens the share sheet and prepares the image its actions use. The sheet is shown first,
        // then the card is captured and written to a file; only when the write succeeds are the
        // sheet's buttons wired, each to a local function that uses that file, the quote and this
        // dialog.
        fun onShareClick(view: View) {

            // Inflated without a parent because the BottomSheetDialog supplies the container
            // through setContentView.
            val share_dialog =
                activity.layoutInflater.inflate(R.layout.share_dialog, null)

            val dialog = BottomSheetDialog(activity)
            dialog.setContentView(share_dialog)
            dialog.show()

            //hiding share and favourite icon before taking screenshot
            holder.shareIcon.visibility = View.INVISIBLE
            holder.favIcon.visibility = View.INVISIBLE

            // ClickedTheme holds a resource id for the card background; 0, also the default for an
            // absent key, means no theme, and the card is captured over its current background.
            val clickedTheme = sharedPreferencesTheme.getInt("ClickedTheme", 0)
            if (clickedTheme != 0) {
                holder.card.setBackgroundResource(clickedTheme)
            }
            // The icons are hidden and the theme is applied only for this synchronous capture and
            // restored before the method returns, so the screen never shows the changed card; only
            // the bitmap does.
            val bitmap: Bitmap = createViewBitmap(holder.card)

            //reset the card background and show share and favourite icon after taking screenshot
            holder.card.setBackgroundResource(R.color.fui_transparent)
            holder.shareIcon.visibility = View.VISIBLE
            holder.favIcon.visibility = View.VISIBLE



            //generating folder and image file and saving in it
            val cachePath = File(activity.externalCacheDir, "my_images/")
            // mkdirs creates the folder when it is missing and just returns false when it exists,
            // so repeated shares go on normally.
            cachePath.mkdirs()
            // The name is fixed, so each share overwrites the image written by the one before.
            val file = File(cachePath, "Image_123.png")

            val fileOutputStream = FileOutputStream(file)
            try {
                // Compressed at quality 100 into the stream opened above; flushing and closing
                // finish before the file is offered to other apps.
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.flush()
                fileOutputStream.close()
                // Marks the file readable by every user, not only the owner, because the second
                // argument is false.
                file.setReadable(true, false)
                Log.d("shareimage", "bitmap set")


            } catch (e: Exception) {
                // Any failure while compressing, flushing, closing or changing the file's
                // permission lands here.
                Log.d("shareimage", "bitmap error " + e.message)
                e.printStackTrace()
                // Without a whole image there is nothing to share: the sheet closes.
                try {
                    fileOutputStream.close()
                } catch (closeError: IOException) {
                    closeError.printStackTrace()
                }
                Toast.makeText(activity, "Could not create the image", Toast.LENGTH_SHORT).show()
                dialog.cancel()
                return
            }


            //action to be performed on clicked share dialog icons
            val facebook = share_dialog.findViewById(R.id.facebook) as ImageView
            val whatsapp = share_dialog.findViewById(R.id.whatsapp) as ImageView
            val share = share_dialog.findViewById(R.id.share) as ImageView
            val instagram = share_dialog.findViewById(R.id.instagram) as ImageView
            val saveImage = share_dialog.findViewById(R.id.saveimage) as ImageView
            val playSound = share_dialog.findViewById(R.id.playsound) as ImageView
            val copyText = share_dialog.findViewById(R.id.copytext) as ImageView
            val setAsWallpaper = share_dialog.findViewById(R.id.wallpaper) as ImageView
            val signal = share_dialog.findViewById(R.id.signal) as ImageView
            // The favourite entry is a LinearLayout row, while the other entries are ImageViews.
            val addToFavourite = share_dialog.findViewById(R.id.favourite) as LinearLayout
            // The quote is read once, when the sheet opens; copyText uses this value, while
            // onSpeakClick reads the view again at tap time.
            val quote = holder.quoteText.text.toString()

            // Runs the same toggle as tapping the heart, with logging enabled, and leaves the
            // sheet open.
            fun onFavouriteClick(view:View){
                onLikeClick(holder.favIcon, true)

            }


            addToFavourite.setOnClickListener(::onFavouriteClick)


            // Sends the snapshot and a line of text through a chooser to the one app whose package
            // name is set below.
            fun shareToSignal(view: View) {

                val shareIntent = Intent(Intent.ACTION_SEND)

                // Joins three string resources and the package name: take_a_look_at, a space,
                // app_name, a space, then link_start followed directly by the package name with no
                // space between.
                val shareBody =
                    activity.resources.getString(R.string.take_a_look_at) + " " + activity.resources.getString(
                        R.string.app_name
                    ) + " " +
                            activity.resources.getString(R.string.link_start) + activity.packageName


                // The authority must match a FileProvider declared by the app and the file must
                // lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                val contentUri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".my.package.name.provider", file
                )

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                shareIntent.setType("text/plain")
                // setPackage limits the intent to the one app with that package name.
                shareIntent.setPackage("org.thoughtcrime.securesms")


                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                // setType replaces the earlier text/plain, so the intent goes out as image/jpeg
                // carrying both the text and the stream.
                shareIntent.setType("image/jpeg")
                // Lets the receiving app read the content URI, which it could not open otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // The sheet is closed once the chooser has been started.
                activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
                dialog.cancel()
            }




            signal.setOnClickListener(::shareToSignal)

            //action on clicking copy text
            copyText.setOnClickListener {

                // A failure here is caught with no message and no dismissal, so the sheet simply
                // stays open.
                try {

                    val clipboard: ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip carries the text captured when the sheet opened, under the label
                    // "label".
                    val clip: ClipData = ClipData.newPlainText("label", quote)
                    clipboard.setPrimaryClip(clip)


                    Toast.makeText(activity, "Quote copied!", Toast.LENGTH_SHORT).show()
                    dialog.cancel()

                } catch (e: Exception) {
                }

            }


            //action on clicking save image
            saveImage.setOnClickListener {
                // Saving takes a new snapshot rather than reusing the share file, hiding the icons
                // and applying the theme in the same way as the first capture.
                holder.shareIcon.visibility = View.INVISIBLE
                holder.favIcon.visibility = View.INVISIBLE

                val clickedTheme =
                    sharedPreferencesTheme.getInt("ClickedTheme", 0)
                if (clickedTheme != 0) {
                    holder.card.setBackgroundResource(clickedTheme)
                }
                val bitmap: Bitmap =
                    createViewBitmap(holder.card)

                // reset the card background
                holder.card.setBackgroundResource(R.color.fui_transparent)
                holder.shareIcon.visibility = View.VISIBLE
                holder.favIcon.visibility = View.VISIBLE

                val bytes = ByteArrayOutputStream()
                var fileOutputStream: FileOutputStream? = null
                // This copy is JPEG at quality 40, smaller than the quality-100 share file, and is
                // written to test.jpg in the external cache.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes)
                val cacheDir = activity.externalCacheDir
                // Built from the cache directory's string form; createNewFile adds the file when
                // missing, and the stream below truncates it when it exists.
                val file = File(cacheDir.toString() + File.separator + "test.jpg")
                try {
                    file.createNewFile()
                    fileOutputStream = FileOutputStream(file)
                    fileOutputStream.write(bytes.toByteArray())
                    // The gallery copy is encoded from the bitmap by MediaStore itself, not read
                    // from test.jpg, with the title "biblequotes" and the description
                    // "description".
                    MediaStore.Images.Media.insertImage(
                        activity.contentResolver,
                        bitmap,
                        "biblequotes",
                        "description"
                    )
                    // Reached only when nothing above threw, so the toast and the closed sheet
                    // mean success; an IOException is printed and leaves the sheet open.
                    Toast.makeText(
                        activity,
                        "Image saved to Gallery!",
                        Toast.LENGTH_SHORT
                    ).show()
                    dialog.cancel()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        // The stream is still null when the failure came before it was opened,
                        // hence the safe call.
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }


            //action on clicking share
            fun shareGeneric(view:View){

                // Offers the snapshot through a chooser to any app that accepts images, since no
                // package is set. Any exception is printed and the sheet stays open.
                try{


                val shareBody =
                    activity.resources.getString(R.string.take_a_look_at) + " " + activity.resources.getString(
                        R.string.app_name
                    )
                val contentUri =
                    FileProvider.getUriForFile(
                        activity,
                        activity.packageName + ".my.package.name.provider",
                        file
                    )

                // The text holds the take_a_look_at and app_name strings only, without the
                // link_start text and package name that the other share actions append.
                val fullBody =
                    shareBody
                val dp = activity.packageName
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.putExtra(Intent.EXTRA_TEXT, fullBody)
                val path =
                    "$shareBody " + activity.resources.getString(R.string.link_start)
                sharingIntent.setType("image/*")
                sharingIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                activity.startActivity(Intent.createChooser(sharingIntent, "Share via"))
                dialog.cancel()

            }catch(e:Exception){
                e.printStackTrace()
            }

            }
            share.setOnClickListener(::shareGeneric)



            //action on clickng facebook
            fun shareToFacebook(view:View){
                // Same steps and text as shareToSignal, with this function's own package name set
                // on the intent.
                val intentShareFacebook = Intent(Intent.ACTION_SEND)
                val shareBody2 =
                    activity.resources.getString(R.string.take_a_look_at) + " " + activity.resources.getString(
                        R.string.app_name
                    ) + " " +
                            activity.resources.getString(R.string.link_start) + activity.packageName

                val uri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".my.package.name.provider", file
                )


                intentShareFacebook.putExtra(Intent.EXTRA_TEXT, shareBody2)
                intentShareFacebook.setType("text/plain")
                intentShareFacebook.setPackage("com.facebook.katana")

                intentShareFacebook.putExtra(Intent.EXTRA_STREAM, uri)
                intentShareFacebook.setType("image/jpeg")
                intentShareFacebook.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(intentShareFacebook, "Share via"))
                dialog.cancel()

            }
            facebook.setOnClickListener(::shareToFacebook)


            //action on clicking whatsapp
            fun shareToWhatsApp(view: View){
                // Same steps and text as shareToSignal, differing only in the package name set on
                // the intent.
                val intent = Intent(Intent.ACTION_SEND)


                val shareBody2 =
                    activity.resources.getString(R.string.take_a_look_at) + " " + activity.resources.getString(
                        R.string.app_name
                    ) + " " +
                            activity.resources.getString(R.string.link_start) + activity.packageName

                val uri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".my.package.name.provider", file
                )


                intent.putExtra(Intent.EXTRA_TEXT, shareBody2)
                intent.setType("text/plain")
                intent.setPackage("com.whatsapp")

                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.setType("image/jpeg")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                activity.startActivity(Intent.createChooser(intent, "Share via"))
                dialog.cancel()

            }

            whatsapp.setOnClickListener(::shareToWhatsApp)



            fun shareToInstagram(view: View){
                // Same steps and text as shareToSignal, differing only in the package name set on
                // the intent.
                val shareIntent = Intent(Intent.ACTION_SEND)

                val shareBody =
                    activity.resources.getString(R.string.take_a_look_at) + " " + activity.resources.getString(
                        R.string.app_name
                    ) + " " +
                            activity.resources.getString(R.string.link_start) + activity.packageName

                val imageUri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".my.package.name.provider", file
                )


                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                shareIntent.setType("text/plain")
                shareIntent.setPackage("com.instagram.android")

                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                shareIntent.setType("image/jpeg")
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                activity.startActivity(Intent.createChooser(shareIntent, "Share via"))
                dialog.cancel()
            }


            instagram.setOnClickListener( ::shareToInstagram)


            // The theme background is skipped in random mode. The icons and the card background
            // are restored whether the wallpaper succeeded or not, and so initTts runs.
            fun setWallpaper(view: View){
                // Gets the WallpaperManager for the activity's context; setBitmap below applies
                // the card snapshot as the wallpaper.
                val wallpaperManager = WallpaperManager.getInstance(activity)

                holder.shareIcon.visibility = View.INVISIBLE
                holder.favIcon.visibility = View.INVISIBLE
                val clickedTheme = sharedPreferencesTheme.getInt("ClickedTheme", 0)
                if (clickedTheme != 0 && clickedFont != "random") {
                    holder.card.setBackgroundResource(clickedTheme)
                }
                try {

                    // The bitmap is created inside the try, but only an IOException is caught and
                    // reported with the failure toast.
                    wallpaperManager.setBitmap(createViewBitmap(holder.card))

                    Toast.makeText(activity, "Wallpaper set!", Toast.LENGTH_SHORT).show()
                    dialog.cancel()
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(activity, "Could not set the wallpaper", Toast.LENGTH_SHORT).show()
                } finally {
                    holder.shareIcon.visibility = View.VISIBLE
                    holder.favIcon.visibility = View.VISIBLE
                    holder.card.setBackgroundResource(R.color.fui_transparent)
                }
                try {
                    // initTts has its own try, so a failure there is printed and does not change
                    // the wallpaper outcome.
                    activity.initTts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            setAsWallpaper.setOnClickListener(::setWallpaper)


            // Reads the text from the view at tap time and hands it to the activity's onSpeak.
            fun onSpeakClick(view:View){
                try {

                    val text = holder.quoteText.text.toString()
                    activity.onSpeak(text)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The sheet closes whether or not onSpeak threw.
                dialog.cancel()
            }


            playSound.setOnClickListener(::onSpeakClick)


        }


        // Each tap on the share icon opens a new sheet and writes a new snapshot.
        holder.shareIcon.setOnClickListener(::onShareClick)

    }


    /**
     * Draws a view into a new bitmap of its current size. The view must already be laid out, since
     * Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0, and it must
     * have a background, which is drawn first and then again by view.draw together with the
     * children.
     */
    fun createViewBitmap(view: View): Bitmap {
        // ARGB_8888 uses 4 bytes per pixel, so a card of 1080 by 1500 pixels needs 1080 × 1500 × 4
        // = 6,480,000 bytes.
        val bitmap =
            Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val viewBackgroundDrawable = view.background
        viewBackgroundDrawable.draw(canvas)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Declares three methods whose names match calls the adapter makes on HomeActivity:
     * onReachedEnd when the last row binds, onItemClick for card and heart taps, and onSpeak from
     * the sheet.
     */
    interface ItemActionListener {
        fun onReachedEnd()
        fun onItemClick(view:View, position:Int)
        fun onSpeak(text:String)
    }
    /**
     * Declares onSignIn and onSignOut, the two calls the heart toggle makes on HomeActivity.
     */
    interface AuthCallback {
        fun onSignIn()
        fun onSignOut()
    }




}
