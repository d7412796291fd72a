package com.example.motivationquotes.activities

/** The quotes server's list of category names. */
class CategoriesResponse(val categories: List<CategoryName>?) {
    /**
     * Each category is read by Gson as an object holding only a name; a reply without the list
     * leaves categories null.
     */
    class CategoryName(val name: String)
}
