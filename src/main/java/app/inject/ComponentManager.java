package app.inject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import dagger.hilt.internal.GeneratedComponentManager;
import di.ActivityComponentImpl;

/**
 * Builds the component of one fragment from the component of the activity that hosts it. The
 * fragment must be attached, and its activity must hold an activity component.
 */
public final class ComponentManager {
    private final Fragment fragment;
    private volatile Object component;
    private final Object componentLock = new Object();

    public ComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    public Object generatedComponent() {
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    private Object createComponent() {
        if (this.fragment.getHost() == null) {
            throw new IllegalStateException("Hilt Fragments must be attached before creating the component.");
        }
        Activity activity = this.fragment.getActivity();
        if (!(activity instanceof GeneratedComponentManager)) {
            throw new IllegalStateException("Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: " + activity.getClass());
        }
        ActivityComponentImpl activityComponent = (ActivityComponentImpl) ((GeneratedComponentManager<?>) activity).generatedComponent();
        return new FragmentComponentImpl(activityComponent, this.fragment);
    }

    /** The activity under the given context, unwrapping context wrappers; null when there is none. */
    public static Context findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
