// STAND-IN for Retrofit's call of an executor callback (package-private in the served library).
package net;

public interface Call {
}
