package common

/** Holds one value. */
class ValueHolder(@JvmField var value: Any?)
