/*
 * Suspend lambda that pushes each collected list into the LocationFragment's adapter. create binds
 * a new instance to the same fragment and stores the emitted value in items. invoke then runs the
 * body at once; it rethrows a failed incoming result, casts items to List and passes it to
 * setItems without suspending.
 */
package app.dialog;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ListCollectorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Set only by create, so each run sees the value it was launched with.
    */
   public Object items;
   public final LocationFragment owner;

   public ListCollectorLambda(LocationFragment owner, Continuation completion) {
      super(2, completion);
      this.owner = owner;
   }

   @Override
   public final Continuation create(Object value, Continuation $completion) {
      ListCollectorLambda lambda = new ListCollectorLambda(this.owner, $completion);
      // The value is saved on the new instance because invokeSuspend receives only Unit, not the
      // list.
      lambda.items = value;
      return lambda;
   }

   @Override
   public final Object invoke(Object items, Object completion) {
      ListCollectorLambda lambda = (ListCollectorLambda)this.create((List)items, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      // The body never suspends, so invoke ignores its return and returns Unit.
      lambda.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed into the body is rethrown before the adapter is touched.
      kotlin.ResultKt.throwOnFailure(result);
      List it = (List)this.items;
      // The list is handed over as received; a null or empty list goes straight to setItems.
      this.owner.getAdapter().setItems(it);
      return Unit.INSTANCE;
   }
}
