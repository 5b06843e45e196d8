package encoders

/**
 * The name callers give ZXing's EAN-13 writer.
 */
typealias Ean13Encoder = com.google.zxing.oned.EAN13Writer
