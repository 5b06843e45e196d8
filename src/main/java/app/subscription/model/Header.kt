/*
 * A subscription list item that carries a title and description text.
 */
package app.subscription.model

internal data class Header(
    val title: String,
    val description: String
) : SubscriptionItem
