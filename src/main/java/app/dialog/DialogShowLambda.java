/*
 * Suspend lambda that shows the no-internet alert dialog on a LocationFragment when run. invoke
 * creates a fresh copy bound to the same fragment and runs its body at once. The body rethrows a
 * failed incoming result, shows the dialog and finishes without suspending, so invoke always
 * returns Unit.
 */
package app.dialog;

import app.R;
import alerts.AlertDialogs;
import app.maps.binder.ViewUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DialogShowLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LocationFragment owner;

   public DialogShowLambda(LocationFragment owner, Continuation completion) {
      // Arity 2 matches Function2: the emitted value plus the completion continuation.
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      // The emitted value is not kept; every run only needs the fragment.
      return new DialogShowLambda(this.owner, $completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      DialogShowLambda lambda = (DialogShowLambda)this.create((Unit)value, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // The body never suspends, so its return value can be dropped and Unit returned.
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed into the body is rethrown before any UI work.
      kotlin.ResultKt.throwOnFailure(result);
      LocationFragment fragment = this.owner;
      // The dialog is tagged "InternetConnectionDialog"; its title, message and two button labels
      // are all resolved from string resources through the fragment.
      AlertDialogs.show(fragment, "InternetConnectionDialog", ViewUtils.getStringFromFragment(R.string.no_internet_connection, fragment), ViewUtils.getStringFromFragment(R.string.no_internet_connection_message, fragment), ViewUtils.getStringFromFragment(R.string.location_check_skip, fragment), ViewUtils.getStringFromFragment(R.string.location_check_cancel, fragment));
      return Unit.INSTANCE;
   }
}
