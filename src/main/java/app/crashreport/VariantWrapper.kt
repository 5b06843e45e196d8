package app.crashreport

/**
 * A [VariantHandler] that wraps another one ([VariantHandler.isWrapper]).
 */
interface VariantWrapper
