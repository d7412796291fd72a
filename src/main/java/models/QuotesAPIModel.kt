package models

/** The quotes server's reply: the categories asked for, each with its quotes. */
class QuotesAPIModel(val categories: List<QuoteCategory>)
