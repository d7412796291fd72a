package models

/** A card of the themes grid: its background drawable and the font key stored when it is picked. */
class Theme(val id: Int, val title: String, val background: Int, val font: String?)
