/*
 * Resume frame for CredentialRepository.resolveAccount. invokeSuspend records the resumed value,
 * flags state as a resumption and calls resolveAccount on source2, boxing a non-suspended result
 * in Result.
 */
package app.auth3;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WrapperStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public CredentialRepository source;
   /**
    * The repository that is re-entered; source is a separate field not set here.
    */
   public final CredentialRepository source2;

   public WrapperStepContinuation(CredentialRepository pendingTask, ContinuationImpl continuation) {
      super(continuation);
      this.source2 = pendingTask;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      this.state |= Integer.MIN_VALUE;
      Object it = this.source2.resolveAccount((String)null, this);
      // Only real values are wrapped; the suspension marker passes through so the caller stays
      // suspended.
      return it == CoroutineSingletons.COROUTINE_SUSPENDED ? it : new Result(it);
   }
}
