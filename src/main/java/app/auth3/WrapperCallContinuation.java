/*
 * Resume frame for CredentialRepository.requestCredential. invokeSuspend stores the resumed value,
 * sets the sign bit of state and calls requestCredential again with this frame, returning its raw
 * result.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrapperCallContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public final CredentialRepository source;

   public WrapperCallContinuation(CredentialRepository pendingTask, ContinuationImpl continuation) {
      super(continuation);
      this.source = pendingTask;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // The sign bit tells requestCredential to reuse this frame.
      this.state |= Integer.MIN_VALUE;
      return this.source.requestCredential(this);
   }
}
