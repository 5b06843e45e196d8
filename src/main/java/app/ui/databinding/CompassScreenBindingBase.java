/*
 * Base of the compass screen's data binding. It holds the sixteen views that a subclass's binding
 * pass writes to, plus the view model they are filled from. The constructor only stores the views
 * it is given and tells ViewDataBinding the root view and the number of observable local fields.
 * setViewModel is left to the subclass, which decides how a new model marks the bindings dirty;
 * getViewModel reads back the shared mViewModel field.
 */
package app.ui.databinding;

import compass.CompassViewModel;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the views of the compass screen and the current CompassViewModel. CompassScreenBinding
 * fills the texts in executeBindings() from mViewModel.
 */
public abstract class CompassScreenBindingBase extends ViewDataBinding {
   /**
    * Read by getViewModel and by the subclass's binding pass. It is null until a subclass stores a
    * model here, so every read must allow null.
    */
   public CompassViewModel mViewModel;
   public final MaterialTextView captionText;
   public final MaterialTextView remarkText;
   public final CompactCompassView compassView;
   public final MaterialTextView extraText;
   public final MaterialTextView detailText;
   public final MaterialTextView statusText;
   public final MaterialTextView primaryText;
   public final View headerView;
   public final MaterialTextView titleText;
   public final ImageButton actionButton;
   public final MaterialTextView secondaryText;
   public final MaterialTextView commentText;
   public final ConstraintLayout rootLayout;
   public final MaterialTextView noteText;
   public final MaterialTextView footnoteText;
   public final FloatingActionButton fab;

   /**
    * Each view is stored as given, with no null check. The fields are final, so a binding keeps
    * the same views for its whole life.
    */
   public CompassScreenBindingBase(View view, MaterialTextView captionText, MaterialTextView remarkText,
         CompactCompassView compassView, MaterialTextView extraText, MaterialTextView detailText,
         MaterialTextView statusText, MaterialTextView primaryText, View headerView, MaterialTextView titleText,
         ImageButton actionButton, MaterialTextView secondaryText, MaterialTextView commentText,
         ConstraintLayout rootLayout, MaterialTextView noteText, MaterialTextView footnoteText,
         FloatingActionButton fab) {
      // 3 local field ids, 0 to 2, as CompassScreenBinding.onFieldChange() handles them.
      super(null, view, 3);
      this.captionText = captionText;
      this.remarkText = remarkText;
      this.compassView = compassView;
      this.extraText = extraText;
      this.detailText = detailText;
      this.statusText = statusText;
      this.primaryText = primaryText;
      this.headerView = headerView;
      this.titleText = titleText;
      this.actionButton = actionButton;
      this.secondaryText = secondaryText;
      this.commentText = commentText;
      this.rootLayout = rootLayout;
      this.noteText = noteText;
      this.footnoteText = footnoteText;
      this.fab = fab;
   }

   /**
    * The subclass implements this and is where mViewModel gets assigned. Until it has run,
    * getViewModel returns null.
    */
   public abstract void setViewModel(CompassViewModel viewModel);

   public CompassViewModel getViewModel() {
      return this.mViewModel;
   }
}
