package matrix

/**
 * The name callers give ZXing's grid of barcode modules.
 */
typealias BitGrid = com.google.zxing.common.BitMatrix
