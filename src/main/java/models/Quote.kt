package models

/** One quote card of the home feed; the id is the quote's place in the server's reply. */
class Quote(val id: Int, val text: String) {
    /**
     * A quote built from text alone gets id 0.
     */
    constructor(text: String) : this(0, text)
}
