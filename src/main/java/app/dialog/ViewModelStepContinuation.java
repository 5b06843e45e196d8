/*
 * Resume frame for ConnectivityViewModel.checkState. invokeSuspend saves the resumed value in
 * input, sets the sign bit of state and re-enters checkState with this frame, returning its raw
 * result.
 */
package app.dialog;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ViewModelStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public final ConnectivityViewModel repo;

   public ViewModelStepContinuation(ConnectivityViewModel bindingWrapper, ContinuationImpl continuation) {
      super(continuation);
      this.repo = bindingWrapper;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // checkState uses the sign bit to tell a resume from a fresh call.
      this.state |= Integer.MIN_VALUE;
      return this.repo.checkState((problems.LocationProblemType)null, this);
   }
}
