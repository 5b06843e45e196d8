/*
 * Registers an activity-result request for a fragment. The key has the form
 * "fragment_<who>_rq#<n>", where n comes from the fragment's counter. The registry is fetched
 * through the pending task at run time, the contract and callback are registered under the key,
 * and the launcher is published through the shared AtomicReference.
 */
package app.fragment;

import app.auth2.PendingTask;

import contract.ActivityResultContract;

import result.ActivityResultCallback;
import result.ActivityResultLauncher;

import activity.ActivityResultRegistry;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Registers an activity result request for the fragment and stores the
 * returned launcher.
 */
public final class FragmentRequestTask extends FragmentTask {
    public final AtomicReference resultRef;
    public final Fragment fragment;
    public final PendingTask registryTask;
    public final ActivityResultCallback callback;
    public final ActivityResultContract handler;

    public FragmentRequestTask(
            Fragment fragment,
            PendingTask registryTask,
            AtomicReference resultRef,
            ActivityResultContract handler,
            ActivityResultCallback callback
    ) {
        this.fragment = fragment;
        this.registryTask = registryTask;
        this.resultRef = resultRef;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        Fragment fragment = this.fragment;
        StringBuilder builder = new StringBuilder();
        builder.append("fragment_");
        builder.append(fragment.who);
        builder.append("_rq#");
        // getAndIncrement gives each run a fresh index, so repeated registrations from one
        // fragment never share a key. For example, who "abc" yields "fragment_abc_rq#0" and then
        // "fragment_abc_rq#1".
        builder.append(fragment.nextRequestIndex.getAndIncrement());
        String key = builder.toString();
        fragment = this.fragment;
        ActivityResultCallback callback = this.callback;
        ActivityResultContract contract = this.handler;
        ActivityResultRegistry registry = (ActivityResultRegistry) this.registryTask.apply(null);
        ActivityResultLauncher launcher = registry.register(key, fragment, contract, callback);
        // The reference is set last, so it stays unchanged until register has returned.
        this.resultRef.set(launcher);
    }
}
