/*
 * Binds the compass_screen layout to a CompassViewModel through three StateFlows: one for the
 * title, one for the header visibility and one for an InfoDetails record. Together they drive a
 * title text, the visibility of a header view and ten detail text views. Setters and flow
 * callbacks only set bits in dirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits and touches only the views whose bits are set. Each flow is registered under a
 * local field id (0, 1, 2), and onFieldChange maps that id back to its dirty bit, so the ids used
 * in executeBindings and in onFieldChange must stay in step.
 */
package app.ui.databinding;

import compass.CompassViewModel;
import model.InfoDetails;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quanoria.android.apps.gps.compass.lib.android.CompactCompassView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.gps.location.R;

import kotlinx.coroutines.flow.StateFlow;

public final class CompassScreenBinding extends CompassScreenBindingBase {
   /**
    * Maps layout view ids to slots 12–26 of the bindings array, while slots 0–11 hold the views
    * found by their binding tags. Several keys are literal ints, so they must match the resources
    * of this layout.
    */
   public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
   /**
    * Bits are 1 for the title flow, 2 for the header-visibility flow, 4 for the details flow, 8
    * for a replaced view model and 16 to rebind everything. The field starts with every bit set
    * until the constructor narrows it to 16.
    */
   public long dirtyFlags = -1L;

   static {
      VIEWS_WITH_IDS.put(R.id.auth_divider, 12);
      VIEWS_WITH_IDS.put(2131362715, 13);
      VIEWS_WITH_IDS.put(2131362229, 14);
      VIEWS_WITH_IDS.put(2131362230, 15);
      VIEWS_WITH_IDS.put(2131362625, 16);
      VIEWS_WITH_IDS.put(2131362626, 17);
      VIEWS_WITH_IDS.put(2131361876, 18);
      VIEWS_WITH_IDS.put(2131362627, 19);
      VIEWS_WITH_IDS.put(2131361891, 20);
      VIEWS_WITH_IDS.put(2131362274, 21);
      VIEWS_WITH_IDS.put(2131362296, 22);
      VIEWS_WITH_IDS.put(2131362452, 23);
      VIEWS_WITH_IDS.put(2131362678, 24);
      VIEWS_WITH_IDS.put(2131362298, 25);
      VIEWS_WITH_IDS.put(R.id.compact_compass, 26);
   }

   /**
    * Inflates compass_screen with the given parent and wraps the returned view, and the
    * constructor requests the first rebind.
    */
   public static CompassScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return new CompassScreenBinding(inflater.inflate(R.layout.compass_screen, root, attachToRoot));
   }

   public CompassScreenBinding(View root) {
      // mapBindings walks the view tree and returns a 27-slot array (indexes 0–26), filled from
      // view tags and from VIEWS_WITH_IDS. A slot whose view is absent stays null.
      this(root, mapBindings(null, root, 27, null, VIEWS_WITH_IDS));
   }

   private CompassScreenBinding(View root, Object[] bindings) {
      // Slot indexes decide which view each base field receives, e.g. slot 0 is the root
      // ConstraintLayout and slot 26 the compact compass view. A change of view type in the layout
      // makes a cast fail here.
      super(root, (MaterialTextView) bindings[8], (MaterialTextView) bindings[5],
            (CompactCompassView) bindings[26], (MaterialTextView) bindings[7], (MaterialTextView) bindings[9],
            (MaterialTextView) bindings[1], (MaterialTextView) bindings[2], (View) bindings[12],
            (MaterialTextView) bindings[10], (ImageButton) bindings[25], (MaterialTextView) bindings[3],
            (MaterialTextView) bindings[11], (ConstraintLayout) bindings[0], (MaterialTextView) bindings[6],
            (MaterialTextView) bindings[4], (FloatingActionButton) bindings[24]);
      // Clears the binding tags that mapBindings used to locate the bound views, now that the
      // fields hold them.
      this.captionText.setTag(null);
      this.remarkText.setTag(null);
      this.extraText.setTag(null);
      this.detailText.setTag(null);
      this.statusText.setTag(null);
      this.primaryText.setTag(null);
      this.titleText.setTag(null);
      this.secondaryText.setTag(null);
      this.commentText.setTag(null);
      this.rootLayout.setTag(null);
      this.noteText.setTag(null);
      this.footnoteText.setTag(null);
      this.setRootTag(root);
      // Bit 16 makes the first executeBindings pass register all three flows and fill every bound
      // view.
      synchronized (this) {
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   protected final void executeBindings() {
      long flags;
      // Snapshots and clears the bits under the lock, so a change arriving mid-pass sets fresh
      // bits and schedules another pass instead of being lost.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      CompassViewModel viewModel = this.mViewModel;
      int headerVisibility;
      String secondary;
      String footnote;
      String note;
      String primary;
      String extra;
      String detail;
      String comment;
      String title;
      String status;
      String caption;
      String remark;
      // 0x1f covers all five bits, and with none set every value keeps its default and no view is
      // touched.
      if ((0x1fL & flags) != 0L) {
         // 0x19 is title bit 1, view model bit 8 and invalidate bit 16 combined. Example: a
         // title-only change gives flags 1, so only this block and the title setter run.
         if ((flags & 0x19L) != 0L) {
            StateFlow<String> titleFlow;
            if (viewModel != null) {
               titleFlow = viewModel.getTitle();
            } else {
               titleFlow = null;
            }
            // Re-registers local field 0 on the current title flow, so its later emissions reach
            // onFieldChange with id 0. A null flow clears the registration.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, titleFlow);
            if (titleFlow != null) {
               title = (String) titleFlow.getValue();
            } else {
               title = null;
            }
         } else {
            title = null;
         }
         long headerDirty = flags & 0x1aL;
         if (headerDirty != 0L) {
            StateFlow<Boolean> headerVisibleFlow;
            if (viewModel != null) {
               headerVisibleFlow = viewModel.getHeaderVisible();
            } else {
               headerVisibleFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, headerVisibleFlow);
            // safeUnbox turns a missing flow or a null value into false, so a null view model
            // hides the header.
            boolean headerVisible = safeUnbox(
                  headerVisibleFlow != null ? (Boolean) headerVisibleFlow.getValue() : null);
            if (headerDirty != 0L) {
               flags |= headerVisible ? 64L : 32L;
            }
            if (!headerVisible) {
               // 8 is View.GONE and 0 is View.VISIBLE.
               headerVisibility = 8;
            } else {
               headerVisibility = 0;
            }
         } else {
            headerVisibility = 0;
         }
         // 0x1c is details bit 4 plus bits 8 and 16. The same mask guards the text setters below,
         // so the null defaults from the other branches never reach those views.
         if ((flags & 0x1cL) != 0L) {
            StateFlow<InfoDetails> detailsFlow;
            if (viewModel != null) {
               detailsFlow = viewModel.getDetails();
            } else {
               detailsFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, detailsFlow);
            InfoDetails details;
            if (detailsFlow != null) {
               details = (InfoDetails) detailsFlow.getValue();
            } else {
               details = null;
            }
            String statusDetail;
            String statusValue;
            if (details != null) {
               remark = details.remark;
               secondary = details.secondary;
               footnote = details.footnote;
               note = details.note;
               statusValue = details.status;
               primary = details.primary;
               extra = details.extra;
               detail = details.detail;
               comment = details.comment;
               statusDetail = details.statusDetail;
               caption = details.caption;
            } else {
               caption = null;
               extra = null;
               detail = null;
               secondary = null;
               comment = null;
               statusDetail = null;
               primary = null;
               footnote = null;
               note = null;
               statusValue = null;
               remark = null;
            }
            // Joins two fields with a slash, e.g. status "N" and statusDetail "12" give "N/12".
            // With a non-null record, a null field appears as the text null through string
            // concatenation, while a null record leaves status null.
            status = details != null ? statusValue + "/" + statusDetail : null;
         } else {
            remark = null;
            extra = null;
            detail = null;
            secondary = null;
            comment = null;
            primary = null;
            footnote = null;
            note = null;
            caption = null;
            status = null;
         }
      } else {
         remark = null;
         extra = null;
         detail = null;
         status = null;
         secondary = null;
         comment = null;
         title = null;
         primary = null;
         footnote = null;
         note = null;
         headerVisibility = 0;
         caption = null;
      }
      // All ten detail texts are rewritten whenever bit 4, 8 or 16 is set, even if only one field
      // of the record changed.
      if ((flags & 0x1cL) != 0L) {
         TextViewBindingAdapter.setText(this.captionText, caption);
         TextViewBindingAdapter.setText(this.remarkText, remark);
         TextViewBindingAdapter.setText(this.extraText, extra);
         TextViewBindingAdapter.setText(this.detailText, detail);
         TextViewBindingAdapter.setText(this.statusText, status);
         TextViewBindingAdapter.setText(this.primaryText, primary);
         TextViewBindingAdapter.setText(this.secondaryText, secondary);
         TextViewBindingAdapter.setText(this.commentText, comment);
         TextViewBindingAdapter.setText(this.noteText, note);
         TextViewBindingAdapter.setText(this.footnoteText, footnote);
      }
      // The header visibility is applied only for bits 2, 8 or 16, and the title only for bits 1,
      // 8 or 16.
      if ((0x1aL & flags) != 0L) {
         this.headerView.setVisibility(headerVisibility);
      }
      if ((flags & 0x19L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, title);
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 16L;
      }
      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Any variable id is accepted. A CompassViewModel or null becomes the view model, and any
      // other object is refused with false.
      if (variable instanceof CompassViewModel || variable == null) {
         this.setViewModel((CompassViewModel) variable);
         return true;
      }
      return false;
   }

   @Override
   public void setViewModel(CompassViewModel viewModel) {
      // Stores the model before setting bit 8, so the pass that requestRebind schedules reads the
      // new model. Bit 8 is in all three masks, so every flow is re-registered against it.
      this.mViewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 8L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   @Override
   protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         boolean changed = true;
         if (localFieldId != 1) {
            if (localFieldId != 2) {
               return false;
            }
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 4L;
               }
            } else {
               changed = false;
            }
            return changed;
         }

         return this.onStatusChanged(fieldId);
      } else {
         return this.onTitleChanged(fieldId);
      }
   }

   /**
    * Handles local field 1, the header-visibility flow, by setting bit 2.
    */
   public final boolean onStatusChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Handles local field 0, the title flow, by setting bit 1.
    */
   public final boolean onTitleChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }
}
