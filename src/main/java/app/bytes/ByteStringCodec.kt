package app.bytes

import limits.RetryLimits
import flags.RetryFlags
import hex.HexDigits
import com.facebook.appevents.m_2
import location.LocationListener
import org.json.JSONObject
import stacktrace.StackTrimmer
import bytes.ImmutableBytes

object ByteStringCodec : RetryPolicyParser, StackTrimmer {
    @JvmStatic
    fun encodeUtf8(c: String): ImmutableBytes {
        val bs = c.toByteArray(Charsets.UTF_8)
        val byteString = ImmutableBytes(bs)
        byteString.utf8 = c
        return byteString
    }

    @JvmStatic
    fun decodeHex(s: String): ImmutableBytes {
        // Each pair of hex digits becomes one byte, so an odd length cannot be decoded.
        require(s.length % 2 == 0) { "Unexpected hex string: $s" }
        val result = ByteArray(s.length / 2)
        for (i in result.indices) {
            // The first digit of each pair is the high nibble: "4f" gives (4 shl 4) + 15 = 79.
            val d1 = HexDigits.decodeDigit(s[i * 2]) shl 4
            val d2 = HexDigits.decodeDigit(s[i * 2 + 1])
            result[i] = (d1 + d2).toByte()
        }
        return ImmutableBytes(result)
    }

    @JvmStatic
    fun decodeBase64(s: String): ImmutableBytes? {
        // Ignore trailing '=' padding and whitespace.
        var limit = s.length
        // Trailing padding and whitespace are dropped, so an '=' earlier in the string reaches the
        // 'else' branch and returns null.
        while (limit > 0) {
            val c = s[limit - 1]
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break
            } else {
                limit--
            }
        }

        // If the input includes whitespace, this output array will be longer than necessary.
        val out = ByteArray(((limit * 6L) / 8L).toInt())
        var outCount = 0
        var inCount = 0

        var word = 0
        for (pos in 0 until limit) {
            val c = s[pos]

            val bits: Int
            when (c) {
                in 'A'..'Z' -> bits = c - 'A'
                in 'a'..'z' -> bits = c - 'a' + 26
                in '0'..'9' -> bits = c - '0' + 52
                '+', '-' -> bits = 62
                '/', '_' -> bits = 63
                '\n', '\r', ' ', '\t' -> continue
                else -> return null
            }

            // Append this char's 6 bits to the word.
            word = (word shl 6) or bits

            inCount += 1
            if (inCount % 4 == 0) {
                // We've read 4 bytes, so emit 3 bytes to output.
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
                out[outCount++] = word.toByte()
            }
        }

        // We either have 0, 2 or 3 unconverted bytes remaining.
        when (inCount % 4) {
            0 -> Unit
            2 -> { // We have 12 bits of input, so we'll emit 1 byte of output.
                // Of the 12 bits, only the top 8 are kept. Shifting left 12 then right 16 drops
                // the low 4.
                out[outCount++] = (word shl 12 shr 16).toByte()
            }
            3 -> { // We have 18 bits of input, so we'll emit 2 bytes of output.
                // This pads 18 bits to 24. The top two bytes are written and the low 2 bits
                // dropped.
                word = word shl 6
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
            }
            else -> return null // We read a single byte, which doesn't encode a complete byte.
        }

        // Copy the bytes into the result buffer.
        if (outCount == out.size) return ImmutableBytes(out)
        return ImmutableBytes(out.copyOf(outCount))
    }

    @JvmStatic
    fun ofBytes(bs: ByteArray): ImmutableBytes {
        m_2.k(bs.size, 0, bs.size)
        // The bytes are copied, so later writes to the caller's array do not reach the result.
        val bs = bs.copyOfRange(0, bs.size)
        return ImmutableBytes(bs)
    }

    /**
     * Trims a stack trace array to a maximum length.
     * Keeps the first 512 and last 512 frames.
     *
     * @param elements The original stack trace frames.
     * @return The frames themselves if short enough, otherwise a trimmed copy.
     */
    override fun trimStackTrace(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val maxLength = 1024
        // Short traces come back as the same array, not a copy.
        if (elements.size <= maxLength) return elements
        val trimmed = elements.copyOfRange(0, maxLength)
        // For 2000 frames this keeps frames 0..511 and 1488..1999, and drops the middle.
        System.arraycopy(elements, 0, trimmed, 0, 512)
        System.arraycopy(elements, elements.size - 512, trimmed, 512, 512)
        return trimmed
    }

    @JvmStatic
    fun createPolicy(listener: LocationListener): RetryPolicy {
        val limits = RetryLimits(8, 5)
        val flags = RetryFlags(true, false, false)
        // One hour from now.
        val startAt = System.currentTimeMillis() + 3600000
        return RetryPolicy(startAt, limits, flags, 10.0, 1.2, 60)
    }

    /**
     * Ignores the JSON content and returns the default [RetryPolicy].
     */
    override fun fromJson(listener: LocationListener, json: JSONObject): RetryPolicy {
        return createPolicy(listener)
    }
}
