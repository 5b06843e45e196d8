package app.dispatch2

/**
 * The name LambdaDispatcher gives the collection the elements are added to.
 */
typealias ElementSink = MutableCollection<Any?>
