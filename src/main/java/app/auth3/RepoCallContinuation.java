/*
 * Resume frame for AppConfig.updateConfig. invokeSuspend stores the resumed value, marks state
 * with the sign bit and re-enters updateConfig with this frame, returning its raw result or the
 * suspension marker.
 */
package app.auth3;

import app.export.AppConfig;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RepoCallContinuation extends ContinuationImpl {
   public Object input;
   public int state;
   public final AppConfig repo;

   public RepoCallContinuation(AppConfig iReportRepository, ContinuationImpl continuation) {
      super(continuation);
      this.repo = iReportRepository;
   }

   @Override
   public final Object invokeSuspend(Object continuation) {
      this.input = continuation;
      // updateConfig checks this bit to tell a resume from a fresh call.
      this.state |= Integer.MIN_VALUE;
      return this.repo.updateConfig((String)null, this);
   }
}
