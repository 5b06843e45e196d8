package app.fragment;

import android.view.View;

public final class FragmentViewFinder extends FragmentViewProvider {
    public final Fragment fragment;

    public FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Throws IllegalStateException rather than returning null when the fragment has no view, so
     * callers should check hasView() first.
     */
    @Override
    public final View findViewById(int id) {
        View view = this.fragment.view;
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
    public final boolean hasView() {
        boolean hasView;
        if (this.fragment.view != null) {
            hasView = true;
        } else {
            hasView = false;
        }

        return hasView;
    }
}
