/*
 * Holds the view references and view model slot for the map screen binding. The constructor
 * receives every view already resolved by the subclass from its bindings array and stores it in a
 * public final field. The subclass keeps mViewModel current through setViewModel and reads it in
 * each binding pass. ViewDataBinding is told to track three observed local fields, matching the
 * three flows the subclass registers.
 */
package app.ui.databinding;

import mapscreen.MapViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class MapScreenBindingBase extends ViewDataBinding {
   public static final int DEFAULT_FLAG;
   /**
    * Written by the subclass's setViewModel and read at the start of each binding pass, and null
    * until first set.
    */
   public MapViewModel mViewModel;
   /**
    * The texts, toggleButton, headerView and hintText are updated by the subclass's binding pass,
    * while the other views are held here only so callers can reach them.
    */
   public final TextView labelText;
   public final ImageButton iconButton;
   public final TextView captionText;
   public final ImageButton closeButton;
   public final TextView titleText;
   public final TextView subtitleText;
   public final ImageButton toggleButton;
   public final TextView primaryText;
   public final TextView statusText;
   public final View headerView;
   public final TextView secondaryText;
   public final TextView statusDetailText;
   public final ImageButton primaryButton;
   public final MapView mapView;
   public final FloatingActionButton fab;
   public final MotionLayout motionLayout;
   public final TextView descriptionText;
   public final MaterialTextView messageText;
   public final ConstraintLayout panelLayout;
   public final MaterialButton actionButton;
   public final ConstraintLayout rootLayout;
   public final ImageButton leadingButton;
   public final ImageButton centerButton;
   public final ImageButton trailingButton;
   public final TextView hintText;

   static {
      DEFAULT_FLAG = 0;
   }

   public MapScreenBindingBase(View view, TextView labelText, ImageButton iconButton, TextView captionText,
         ImageButton closeButton, TextView titleText, TextView subtitleText, ImageButton toggleButton,
         TextView primaryText, TextView statusText, View headerView, TextView secondaryText,
         TextView statusDetailText, ImageButton primaryButton, MapView mapView, FloatingActionButton fab,
         MotionLayout motionLayout, TextView descriptionText, MaterialTextView messageText,
         ConstraintLayout panelLayout, MaterialButton actionButton, ConstraintLayout rootLayout,
         ImageButton leadingButton, ImageButton centerButton, ImageButton trailingButton, TextView hintText) {
      // Passes no binding component, the inflated root view and 3 observed local field slots (ids
      // 0–2) for the subclass's flow registrations.
      super(null, view, 3);
      this.labelText = labelText;
      this.iconButton = iconButton;
      this.captionText = captionText;
      this.closeButton = closeButton;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
      this.toggleButton = toggleButton;
      this.primaryText = primaryText;
      this.statusText = statusText;
      this.headerView = headerView;
      this.secondaryText = secondaryText;
      this.statusDetailText = statusDetailText;
      this.primaryButton = primaryButton;
      this.mapView = mapView;
      this.fab = fab;
      this.motionLayout = motionLayout;
      this.descriptionText = descriptionText;
      this.messageText = messageText;
      this.panelLayout = panelLayout;
      this.actionButton = actionButton;
      this.rootLayout = rootLayout;
      this.leadingButton = leadingButton;
      this.centerButton = centerButton;
      this.trailingButton = trailingButton;
      this.hintText = hintText;
   }

   /**
    * The subclass stores the model, sets dirty bit 8 and requests a rebind.
    */
   public abstract void setViewModel(MapViewModel viewModel);

   /**
    * Returns the model last passed to setViewModel, or null.
    */
   public MapViewModel getViewModel() {
      return this.mViewModel;
   }
}
