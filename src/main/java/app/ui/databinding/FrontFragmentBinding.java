/*
 * Binds the home screen's layout. bind looks up sixteen views by id and fails at once if one is
 * missing, and inflate wraps it. The view model and the lifecycle owner may be set in either
 * order: bindViewModel runs after each setter but wires observers only when both are present. It
 * turns the model's location and timer flows into LiveData observed with the owner. Location
 * updates write five texts; timer updates write or clear the fix-age text.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melralor.gps.location.R;

import frontscreen.FrontViewModel;
import frontscreen.LocationViewState;
import frontscreen.TimerViewState;

/**
 * Binding of layout/fragment_front.xml (the home screen), in the form data binding generates: once
 * both the view model and the lifecycle owner are set, the location texts follow the view model's
 * location state and the time text its timer state, while the owner is started. The status text
 * is the fragment's collector's (frontscreen.FrontStateCoroutine).
 */
public final class FrontFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView latitudeText;
    @NonNull
    public final TextView longitudeText;
    /** The altitude. */
    @NonNull
    public final TextView distanceText;
    /** The accuracy. */
    @NonNull
    public final TextView detailText;
    /** The address. */
    @NonNull
    public final TextView subtitleText;
    /** The age of the fix. */
    @NonNull
    public final TextView secondaryText;
    /** The SOS button. */
    @NonNull
    public final MaterialButton primaryButton;
    /** The share button. */
    @NonNull
    public final MaterialButton secondaryButton;
    /** The compass button. */
    @NonNull
    public final ImageButton viewPager;
    /** The help button. */
    @NonNull
    public final ImageButton menuButton;
    /** The save button. */
    @NonNull
    public final FloatingActionButton fab;
    /** The terrain-radar button. */
    @NonNull
    public final ImageButton radarButton;
    /** The accuracy's help button. */
    @NonNull
    public final ImageButton helpLocationView;
    /** The save-with-a-photo button. */
    @NonNull
    public final FloatingActionButton saveCameraButton;

    /**
     * Both stay null until their setters run. bindViewModel copies them into locals so that a
     * single null check covers the pair.
     */
    @Nullable
    private FrontViewModel viewModel;
    @Nullable
    private LifecycleOwner lifecycleOwner;

    private FrontFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView titleText,
            @NonNull TextView statusText, @NonNull TextView latitudeText, @NonNull TextView longitudeText,
            @NonNull TextView distanceText, @NonNull TextView detailText, @NonNull TextView subtitleText,
            @NonNull TextView secondaryText, @NonNull MaterialButton primaryButton,
            @NonNull MaterialButton secondaryButton, @NonNull ImageButton viewPager, @NonNull ImageButton menuButton,
            @NonNull FloatingActionButton fab, @NonNull ImageButton radarButton, @NonNull ImageButton helpLocationView,
            @NonNull FloatingActionButton saveCameraButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.statusText = statusText;
        this.latitudeText = latitudeText;
        this.longitudeText = longitudeText;
        this.distanceText = distanceText;
        this.detailText = detailText;
        this.subtitleText = subtitleText;
        this.secondaryText = secondaryText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.viewPager = viewPager;
        this.menuButton = menuButton;
        this.fab = fab;
        this.radarButton = radarButton;
        this.helpLocationView = helpLocationView;
        this.saveCameraButton = saveCameraButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @Nullable
    public FrontViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Either setter can be the one that completes the pair, and whichever runs second does the
     * observing. Passing null here adds no observers but removes none already added.
     */
    public void setViewModel(@Nullable FrontViewModel viewModel) {
        this.viewModel = viewModel;
        bindViewModel();
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        bindViewModel();
    }

    /**
     * Observes the view model's states with the lifecycle owner; nothing until both are set. Each
     * state is observed once per call, so the view model and the owner are each set once.
     */
    private void bindViewModel() {
        FrontViewModel model = viewModel;
        LifecycleOwner owner = lifecycleOwner;
        if (model == null || owner == null) {
            return;
        }
        // asLiveData collects the flow only once the LiveData has an active observer, so no
        // location state reaches the texts before the owner is started.
        FlowLiveDataConversions.asLiveData(model.getLocationState()).observe(owner, this::showLocation);
        FlowLiveDataConversions.asLiveData(model.getTimerState()).observe(owner, this::showTimer);
    }

    /**
     * Each getter's value goes to setText unchanged, so the state must already hold display-ready
     * text. A null value leaves that text view empty.
     */
    private void showLocation(LocationViewState state) {
        latitudeText.setText(state.getLatitude());
        longitudeText.setText(state.getLongitude());
        distanceText.setText(state.getAltitude());
        detailText.setText(state.getAccuracy());
        subtitleText.setText(state.getAddress());
    }

    private void showTimer(TimerViewState state) {
        // Null means there is no fix age to show and clears the text. Otherwise the count, such as
        // 12, becomes the format argument of R.string.front_seconds, resolved through the root
        // view's resources.
        Long seconds = state.getSecondsSinceFix();
        secondaryText.setText(seconds == null ? null
                : rootView.getResources().getString(R.string.front_seconds, seconds));
    }

    @NonNull
    public static FrontFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false still takes layout params from parent but leaves
        // adding the view to the next step. When attachToParent is true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.fragment_front, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrontFragmentBinding bind(@NonNull View rootView) {
        // The cast fails unless the layout's root is a CoordinatorLayout. The ids are passed in
        // constructor order, so front_altitude_text lands in distanceText and compassButton in
        // viewPager.
        return new FrontFragmentBinding((CoordinatorLayout) rootView,
                requireView(rootView, R.id.front_title_text), requireView(rootView, R.id.front_status_text),
                requireView(rootView, R.id.front_latitude_text), requireView(rootView, R.id.front_longitude_text),
                requireView(rootView, R.id.front_altitude_text), requireView(rootView, R.id.front_accuracy_text),
                requireView(rootView, R.id.front_address_text), requireView(rootView, R.id.front_time_text),
                requireView(rootView, R.id.sosButton), requireView(rootView, R.id.shareCurrentButton),
                requireView(rootView, R.id.compassButton), requireView(rootView, R.id.helpFrontView),
                requireView(rootView, R.id.saveFileButton), requireView(rootView, R.id.radarButton),
                requireView(rootView, R.id.helpLocationView), requireView(rootView, R.id.saveCameraButton));
    }

    /**
     * T is inferred from the constructor parameter each call fills. A view of the wrong type
     * therefore throws ClassCastException inside bind, not in this method.
     */
    @NonNull
    private static <T extends View> T requireView(@NonNull View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // The message carries the id's full resource name, so the error names the exact view
            // the layout lacks.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
