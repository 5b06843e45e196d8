package app.fragment;

/**
 * Deferred work that runs against a fragment.
 */
public abstract class FragmentTask {
    /**
     * Subclasses do all their work here. The base class keeps no state.
     */
    public abstract void execute();
}
