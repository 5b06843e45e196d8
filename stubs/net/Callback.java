// STAND-IN for Retrofit's callback (package-private in the served library).
package net;

public interface Callback {
    void onDispatch(Call call, Response response);

    void onError(Call call, Throwable error);
}
