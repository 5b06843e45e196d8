/*
 * Resume frame for MainHub.refreshAccount. invokeSuspend saves the resumed value in input, sets
 * the sign bit of state and re-enters refreshAccount with this frame, returning its result or the
 * suspension marker as is.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.main.MainHub;
import app.auth.model.MAccount;

public final class SessionRetryContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public MainHub stage;
   public MAccount session;
   /**
    * The MainHub whose refreshAccount is called again on each resume.
    */
   public final MainHub step;

   public SessionRetryContinuation(MainHub fragment, ContinuationImpl continuation) {
      super(continuation);
      this.step = fragment;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // refreshAccount uses the sign bit to tell a resume from a new call.
      this.state |= Integer.MIN_VALUE;
      return this.step.refreshAccount(this);
   }
}
