/*
 * Resolves view ids inside the fragment's own view on behalf of its container. onHasView reports
 * whether that view exists yet, and onFindViewById searches it. Both methods read getView() on
 * every call, so they always reflect the fragment's current view, and a missing child id returns
 * null from findViewById.
 */
package app.fragment;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainer;

public final class FragmentViewFinder extends FragmentContainer {
    public final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Throws IllegalStateException rather than returning null when the fragment has no view, so
     * callers should check onHasView() first.
     */
    @Override
    public final View onFindViewById(int id) {
        View view = this.fragment.getView();
        if (view != null) {
            return view.findViewById(id);
        } else {
            StringBuilder message = new StringBuilder("Fragment ");
            message.append(this.fragment);
            message.append(" does not have a view");
            throw new IllegalStateException(message.toString());
        }
    }

    @Override
    public final boolean onHasView() {
        boolean hasView;
        if (this.fragment.getView() != null) {
            hasView = true;
        } else {
            hasView = false;
        }

        return hasView;
    }
}
