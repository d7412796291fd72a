package models

/** A goal card of the onboarding goals grid. */
class GoalItem(val title: String)
