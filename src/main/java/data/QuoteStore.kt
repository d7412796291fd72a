package data

import java.util.Collections

/** The quote texts that Home has loaded in this process; the Notify worker picks from them. */
object QuoteStore {
    /**
     * The list is synchronized because Home fills it while the Notify worker copies it on another
     * thread.
     */
    private val quoteTexts: MutableList<String> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun getQuoteTexts(): MutableList<String> = quoteTexts
}
