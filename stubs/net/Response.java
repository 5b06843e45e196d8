// STAND-IN for Retrofit's response (package-private in the served library).
package net;

public class Response {
}
