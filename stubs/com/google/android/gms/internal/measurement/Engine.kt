// STAND-IN for the measurement SDK's expression engine internals (play-services-measurement,
// obfuscated names), which is not among this build's libraries: the value q_2 (the value type
// n_2 and its kinds o_2, g_2 are gB's stand-ins), statements (x1_2), the operation names (D_2),
// their groups (s_2), the module table (v2_2), the require function (x4_2), the platform module
// (h0_2) and the statement evaluator M1_2. Evaluation gives undefined here.
package com.google.android.gms.internal.measurement

/** A value still to be evaluated by the registry. */
class q_2 : n_2

/** A statement. */
class x1_2

/** The operations one group evaluates. */
class s_2(val kind: Int) {
    @JvmField
    val a: MutableList<D_2> = ArrayList()
}

/** The table of modules require can load. */
class v2_2 {
    @JvmField
    var a: Any? = null
}

/** The require function over [modules]. */
class x4_2(val modules: v2_2) : n_2

/** The internal.platform module. */
class h0_2

object M1_2 {
    /** The value of [statement]. */
    @JvmStatic
    fun f(statement: x1_2): n_2 = n_2.e0
}

enum class D_2 {
    ADD, AND, APPLY, ASSIGN, BITWISE_AND, BITWISE_LEFT_SHIFT, BITWISE_NOT, BITWISE_OR, BITWISE_RIGHT_SHIFT,
    BITWISE_UNSIGNED_RIGHT_SHIFT, BITWISE_XOR, BLOCK, BREAK, CASE, CONST, CONTINUE, CREATE_ARRAY, CREATE_OBJECT,
    DEFAULT, DEFINE_FUNCTION, DIVIDE, EQUALS, EXPRESSION_LIST, FN, FOR_IN, FOR_IN_CONST, FOR_IN_LET, FOR_LET,
    FOR_OF, FOR_OF_CONST, FOR_OF_LET, GET, GET_INDEX, GET_PROPERTY, GREATER_THAN, GREATER_THAN_EQUALS,
    IDENTITY_EQUALS, IDENTITY_NOT_EQUALS, IF, LESS_THAN, LESS_THAN_EQUALS, MODULUS, MULTIPLY, NEGATE, NOT,
    NOT_EQUALS, NULL, OR, POST_DECREMENT, POST_INCREMENT, PRE_DECREMENT, PRE_INCREMENT, QUOTE, RETURN,
    SET_PROPERTY, SUBTRACT, SWITCH, TERNARY, TYPEOF, UNDEFINED, VAR, WHILE,
}
