/*
 * Resume frame for AppConfig.loadConfig. invokeSuspend saves the resumed value in input, sets the
 * sign bit of state and calls loadConfig on repo2 with this frame, returning the result unwrapped.
 */
package app.auth3;

import app.export.AppConfig;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoPlainContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public AppConfig repo;
   /**
    * The AppConfig that is re-entered; repo is a separate field that invokeSuspend does not write.
    */
   public final AppConfig repo2;

   public RepoPlainContinuation(AppConfig iReportRepository, ContinuationImpl continuation) {
      super(continuation);
      this.repo2 = iReportRepository;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      this.state |= Integer.MIN_VALUE;
      return this.repo2.loadConfig(this);
   }
}
