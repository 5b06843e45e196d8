/*
 * Resume frame for AppConfig.fetchConfig. invokeSuspend records the resumed value, flags state as
 * a resumption and calls fetchConfig on repo2 with itself, boxing a non-suspended result in
 * Result.
 */
package app.auth3;

import app.export.AppConfig;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public AppConfig repo;
   public final AppConfig repo2;

   public RepoStepContinuation(AppConfig iReportRepository, ContinuationImpl continuation) {
      super(continuation);
      this.repo2 = iReportRepository;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // fetchConfig uses the sign bit to recognise that it is being resumed with this frame.
      this.state |= Integer.MIN_VALUE;
      Object it = this.repo2.fetchConfig((String)null, this);
      // The suspension marker is returned bare so the caller stays suspended; anything else is
      // wrapped in Result.
      return it == CoroutineSingletons.COROUTINE_SUSPENDED ? it : new Result(it);
   }
}
