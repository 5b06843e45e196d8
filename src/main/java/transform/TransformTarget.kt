package transform

/**
 * What a transform is applied to and measured on.
 */
interface TransformTarget
