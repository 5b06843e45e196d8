/*
 * Resume frame for AuthApiWrapper.requestPasswordReset. invokeSuspend records the resumed value,
 * sets the sign bit of state and re-enters requestPasswordReset with this frame, boxing any
 * immediate result in Result.
 */
package app.auth3;

import app.auth2.AuthApiWrapper;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SimpleStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public final AuthApiWrapper call;

   public SimpleStepContinuation(AuthApiWrapper instance, ContinuationImpl continuation) {
      super(continuation);
      this.call = instance;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // requestPasswordReset checks this bit to recognise a resume.
      this.state |= Integer.MIN_VALUE;
      Object it = this.call.requestPasswordReset((String)null, this);
      // Values are boxed in Result; the suspension marker is returned unchanged.
      return it == CoroutineSingletons.COROUTINE_SUSPENDED ? it : new Result(it);
   }
}
