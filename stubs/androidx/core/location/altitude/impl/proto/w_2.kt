// STAND-IN for androidx.core's shaded protobuf InvalidProtocolBufferException (obfuscated w_2 in
// androidx.core.location.altitude.impl.proto): the served androidx.core has no altitude module.
// Only its type is used: thrown on a bad protocol buffer and caught by the callers.
package androidx.core.location.altitude.impl.proto

import java.io.IOException

open class w_2(message: String?) : IOException(message)
