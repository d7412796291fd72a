package com.example.motivationquotes.newonboarding

/** The app server's reply of premium product ids and onboarding flags. */
class PremiumIdsResponse(
    var premiumIds: Map<String, String>?,
    var premiumIdsIntroductory: Map<String, String>?,
    var onboarding: String?,
    var indtroductory: String?
) {
    /** Drops every id and flag this reply holds. */
    fun reset() {
        // Afterwards the reply reads as if the server had sent none of the four fields.
        premiumIds = null
        premiumIdsIntroductory = null
        onboarding = null
        indtroductory = null
    }
}
