package models

/** A card of the categories grid. */
class Category(val name: String)
