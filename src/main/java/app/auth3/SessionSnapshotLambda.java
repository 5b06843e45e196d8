/*
 * Suspend lambda that returns the value of SessionProvider.provide when run in a coroutine. invoke
 * builds a fresh copy bound to the same provider and runs its body at once with Unit. The body
 * rethrows a failed incoming result, then calls provide without suspending.
 */
package app.auth3;

import com.facebook.SessionProvider;
import app.capi.Coroutines;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionSnapshotLambda extends SuspendLambda implements Function2 {
   public final SessionProvider provider;

   public SessionSnapshotLambda(SessionProvider provider, Continuation completion) {
      // Arity 2 matches Function2: the coroutine scope plus the completion continuation.
      super(2, completion);
      this.provider = provider;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Each launch gets its own instance sharing the provider, so runs keep no common frame
      // state.
      return new SessionSnapshotLambda(this.provider, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // The scope is cast to CoroutineScope but not kept; only the provider matters to the body.
      return ((SessionSnapshotLambda)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure passed into the body is rethrown before provide runs.
      Coroutines.throwOnFailure(result);
      return this.provider.provide();
   }
}
