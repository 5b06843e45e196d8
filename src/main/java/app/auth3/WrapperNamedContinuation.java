/*
 * Resume frame for CredentialRepository.buildAccount. invokeSuspend stores the resumed value, sets
 * the sign bit of state and calls buildAccount with this frame, returning its raw result.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrapperNamedContinuation extends ContinuationImpl {
   public Object input2;
   public int state;
   public String key;
   public Object input;
   public final CredentialRepository source;

   public WrapperNamedContinuation(CredentialRepository pendingTask, ContinuationImpl continuation) {
      super(continuation);
      this.source = pendingTask;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      // The resumed value goes into input; input2 and key are not written here.
      this.input = continuation;
      this.state |= Integer.MIN_VALUE;
      return this.source.buildAccount(this);
   }
}
