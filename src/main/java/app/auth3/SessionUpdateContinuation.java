/*
 * Resume frame for MainHub.logOut. invokeSuspend stores the resumed value, flags state as a
 * resumption and calls logOut again with itself, boxing a value that comes back immediately in
 * Result.
 */
package app.auth3;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.main.MainHub;
import app.auth.model.MAccount;

public final class SessionUpdateContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public MainHub stage;
   public MAccount session;
   public final MainHub step;

   public SessionUpdateContinuation(MainHub fragment, ContinuationImpl continuation) {
      super(continuation);
      this.step = fragment;
   }

   @Override
   public final Object invokeSuspend(Object principal) {
      this.input = principal;
      // The sign bit lets logOut continue from this frame instead of starting afresh.
      this.state |= Integer.MIN_VALUE;
      Object it = this.step.logOut(this);
      // The suspension marker is passed through bare so the caller stays suspended.
      return it == CoroutineSingletons.COROUTINE_SUSPENDED ? it : new Result(it);
   }
}
