/*
 * Resume frame for the static AppConfig.loadSerialized. invokeSuspend stores the resumed value,
 * sets the sign bit of state and calls loadSerialized with repo and this frame, boxing a
 * non-suspended Serializable in Result.
 */
package app.auth3;

import app.export.AppConfig;
import java.io.Serializable;
import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SerializedStepContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public final AppConfig repo;

   public SerializedStepContinuation(AppConfig iReportRepository, ContinuationImpl continuation) {
      super(continuation);
      this.repo = iReportRepository;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // loadSerialized reads this bit to tell a resume from a first call.
      this.state |= Integer.MIN_VALUE;
      Serializable result = AppConfig.loadSerialized(this.repo, this);
      // Only a real value is boxed; the suspension marker goes back unchanged.
      return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : new Result(result);
   }
}
