package models

/** A category of the quotes reply; each quote is its text. */
class QuoteCategory(val name: String, val quotes: List<String>)
