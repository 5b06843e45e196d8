/*
 * Resume frame for PendingTask.execute. invokeSuspend stores the resumed value, sets the sign bit
 * of state and calls execute again with itself, returning whatever execute yields without
 * wrapping.
 */
package app.auth3;

import app.auth2.PendingTask;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlainStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public final PendingTask call;

   public PlainStepContinuation(PendingTask instance, ContinuationImpl continuation) {
      super(continuation);
      this.call = instance;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // The sign bit tells execute to reuse this frame rather than start over.
      this.state |= Integer.MIN_VALUE;
      return this.call.execute((String)null, this);
   }
}
