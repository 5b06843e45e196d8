/*
 * Resume frame for ConnectivityViewModel.refreshPendingStates. invokeSuspend stores the resumed
 * value in input, sets the sign bit of state and re-enters refreshPendingStates with this frame,
 * returning its result unchanged.
 */
package app.dialog;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import problems.LocationProblemType;

/**
 * Resume frame for refreshPendingStates; iterator, item, event and currentStore are
 * kept here across suspensions.
 */
public final class IteratorContinuation extends ContinuationImpl {
   public Object item;
   public int state;
   public Iterator iterator;
   public ConnectivityViewModel currentStore;

   public IteratorContinuation(ConnectivityViewModel bindingWrapper, ContinuationImpl continuation) {
      super(continuation);
      // store is the view model re-entered on each resume; currentStore is a separate slot.
      this.store = bindingWrapper;
   }

   public Object input;
   public LocationProblemType event;
   public final ConnectivityViewModel store;

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // The sign bit tells refreshPendingStates to continue from this frame rather than start a
      // new pass.
      this.state |= Integer.MIN_VALUE;
      return this.store.refreshPendingStates(this);
   }
}
