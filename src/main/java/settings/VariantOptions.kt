package settings

/**
 * Options a handler is built from.
 */
class VariantOptions
