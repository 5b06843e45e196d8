/*
 * Resume frame for AuthApiWrapper.authenticate. invokeSuspend saves the resumed value in input,
 * sets the sign bit of state and re-enters authenticate with this frame, boxing any immediate
 * result in Result.
 */
package app.auth3;

import app.auth2.AuthApiWrapper;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyedStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public String key;
   public final AuthApiWrapper call;

   public KeyedStepContinuation(AuthApiWrapper instance, ContinuationImpl continuation) {
      super(continuation);
      this.call = instance;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // With the sign bit set, authenticate treats the call as a resume and continues from the
      // state held here.
      this.state |= Integer.MIN_VALUE;
      Object it = this.call.authenticate((String)null, (String)null, this);
      // Returning the suspension marker untouched keeps the caller suspended; other values are
      // wrapped in Result.
      return it == CoroutineSingletons.COROUTINE_SUSPENDED ? it : new Result(it);
   }
}
