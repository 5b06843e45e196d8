package model

/**
 * The name the text-photo editor gives a style's text as it is kept ([drawable.DrawableText]).
 */
typealias TextData = drawable.DrawableText
