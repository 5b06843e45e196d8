/*
 * Resume frame for MainHub.handleAccountAction. invokeSuspend stores the resumed value in input,
 * sets the sign bit of state and re-enters handleAccountAction, returning its value or the
 * suspension marker as is.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.main.MainHub;

public final class DelayedCallContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public MainHub stage;
   /**
    * The MainHub whose handleAccountAction is re-entered on every resume.
    */
   public final MainHub step;

   public DelayedCallContinuation(MainHub fragment, ContinuationImpl continuation) {
      super(continuation);
      this.step = fragment;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      this.state |= Integer.MIN_VALUE;
      return this.step.handleAccountAction(null, this);
   }
}
