/*
 * Binds the fragment_map layout to a MapViewModel through three StateFlows. A toggled flow picks
 * the icon of toggleButton, and a header-visibility flow shows or hides headerView. A
 * selected-entry flow fills ten texts and the hint's visibility from an InfoEntry and its
 * InfoDetails. Flow callbacks and setViewModel only set dirty bits and request a rebind, and
 * executeBindings snapshots and clears the bits, then updates only the view groups whose masks
 * match. The local field ids 0, 1 and 2 used when registering flows must match the ids decoded in
 * onFieldChange.
 */
package app.ui.databinding;

import mapscreen.MapViewModel;
import model.InfoDetails;
import model.InfoEntry;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.gps.location.R;

import kotlinx.coroutines.flow.StateFlow;

public final class MapScreenBinding extends MapScreenBindingBase {
   /**
    * Maps layout view ids to slots 12–33 of the 34-slot bindings array, while slots 0–11 are the
    * views located by binding tags.
    */
   public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
   /**
    * Bits are 1 for the toggled flow, 2 for the header-visibility flow, 4 for the selected-entry
    * flow, 8 for a replaced view model and 16 to rebind all. The field starts with every bit set
    * until the constructor narrows it to 16.
    */
   public long dirtyFlags = -1L;

   static {
      VIEWS_WITH_IDS.put(R.id.auth_divider, 12);
      VIEWS_WITH_IDS.put(R.id.map_motion_layout, 13);
      VIEWS_WITH_IDS.put(R.id.map_view, 14);
      VIEWS_WITH_IDS.put(R.id.map_panel, 15);
      VIEWS_WITH_IDS.put(R.id.map_message, 16);
      VIEWS_WITH_IDS.put(R.id.map_clear_item, 17);
      VIEWS_WITH_IDS.put(R.id.action_search, 18);
      VIEWS_WITH_IDS.put(R.id.map_maximize, 19);
      VIEWS_WITH_IDS.put(R.id.menu_zoom_all, 20);
      VIEWS_WITH_IDS.put(R.id.action_map_type, 21);
      VIEWS_WITH_IDS.put(R.id.menu_location_center, 22);
      VIEWS_WITH_IDS.put(R.id.action_search_lat_lng, 23);
      VIEWS_WITH_IDS.put(2131361933, 24);
      VIEWS_WITH_IDS.put(2131361932, 25);
      VIEWS_WITH_IDS.put(2131362372, 26);
      VIEWS_WITH_IDS.put(2131361876, 27);
      VIEWS_WITH_IDS.put(2131362102, 28);
      VIEWS_WITH_IDS.put(2131362040, 29);
      VIEWS_WITH_IDS.put(2131361891, 30);
      VIEWS_WITH_IDS.put(2131362444, 31);
      VIEWS_WITH_IDS.put(2131361931, 32);
      VIEWS_WITH_IDS.put(R.id.action_photo, 33);
   }

   public static MapScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // inflateInternal inflates fragment_map and lets the library's binding mapper construct the
      // binding for it, using the default binding component.
      return ViewDataBinding.<MapScreenBinding>inflateInternal(inflater, R.layout.fragment_map, root, attachToRoot,
            DataBindingUtil.getDefaultComponent());
   }

   public MapScreenBinding(View root) {
      // Builds the 34-slot array (indexes 0–33) from view tags and VIEWS_WITH_IDS, and views that
      // are not found leave null slots.
      this(root, mapBindings(null, root, 34, null, VIEWS_WITH_IDS));
   }

   private MapScreenBinding(View root, Object[] bindings) {
      // Slot order decides which view each base field gets, e.g. slot 0 is the root layout, slot 1
      // the toggle button and slot 14 the MapView. A change of view type in the layout makes a
      // cast fail here.
      super(root, (TextView) bindings[2], (ImageButton) bindings[21], (TextView) bindings[9],
            (ImageButton) bindings[19], (TextView) bindings[8], (TextView) bindings[7],
            (ImageButton) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (View) bindings[12],
            (TextView) bindings[6], (TextView) bindings[5], (ImageButton) bindings[18], (MapView) bindings[14],
            (FloatingActionButton) bindings[33], (MotionLayout) bindings[13], (TextView) bindings[10],
            (MaterialTextView) bindings[16], (ConstraintLayout) bindings[15], (MaterialButton) bindings[17],
            (ConstraintLayout) bindings[0], (ImageButton) bindings[23], (ImageButton) bindings[22],
            (ImageButton) bindings[20], (TextView) bindings[11]);
      // Clears the binding tags that located the bound views, now that the fields hold them.
      this.labelText.setTag(null);
      this.captionText.setTag(null);
      this.titleText.setTag(null);
      this.subtitleText.setTag(null);
      this.toggleButton.setTag(null);
      this.primaryText.setTag(null);
      this.statusText.setTag(null);
      this.secondaryText.setTag(null);
      this.statusDetailText.setTag(null);
      this.descriptionText.setTag(null);
      this.rootLayout.setTag(null);
      this.hintText.setTag(null);
      this.setRootTag(root);
      // Bit 16 makes the first pass register every flow and update every bound view.
      synchronized (this) {
         this.dirtyFlags = 16L;
      }

      this.requestRebind();
   }

   @Override
   protected final void executeBindings() {
      long flags;
      // Snapshot-and-clear under the lock, so changes made during the pass set new bits and
      // schedule another pass.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      MapViewModel viewModel = this.mViewModel;
      String title;
      String secondary;
      String primary;
      String status;
      String statusDetail;
      String caption;
      int hintVisibility;
      Drawable toggleDrawable;
      String description;
      String hint;
      String subtitle;
      String label;
      int headerVisibility;
      if ((0x1fL & flags) != 0L) {
         // 0x19 is toggled bit 1, view model bit 8 and invalidate bit 16 combined.
         long toggleDirty = flags & 0x19L;
         if (toggleDirty != 0L) {
            StateFlow<Boolean> toggledFlow;
            if (viewModel != null) {
               toggledFlow = viewModel.getToggled();
            } else {
               toggledFlow = null;
            }
            // Registers local field 0 on the toggled flow, so its emissions return through
            // onFieldChange as id 0 and set bit 1.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, toggledFlow);
            // A missing model, flow or value unboxes to false.
            boolean toggled = safeUnbox(toggledFlow != null ? (Boolean) toggledFlow.getValue() : null);
            if (toggleDirty != 0L) {
               flags |= toggled ? 64L : 32L;
            }
            Context context;
            int drawableId;
            // Example: toggled true loads ic_fullscreen_exit, and false (including a null model)
            // loads ic_fullscreen. Both are resolved against the button's context.
            if (toggled) {
               context = this.toggleButton.getContext();
               drawableId = R.drawable.ic_fullscreen_exit;
            } else {
               context = this.toggleButton.getContext();
               drawableId = R.drawable.ic_fullscreen;
            }
            toggleDrawable = AppCompatResources.getDrawable(context, drawableId);
         } else {
            toggleDrawable = null;
         }
         // 0x1a is header bit 2 plus bits 8 and 16.
         long headerDirty = flags & 0x1aL;
         if (headerDirty != 0L) {
            StateFlow<Boolean> headerVisibleFlow;
            if (viewModel != null) {
               headerVisibleFlow = viewModel.getHeaderVisible();
            } else {
               headerVisibleFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, headerVisibleFlow);
            boolean headerVisible = safeUnbox(
                  headerVisibleFlow != null ? (Boolean) headerVisibleFlow.getValue() : null);
            if (headerDirty != 0L) {
               flags |= headerVisible ? 1024L : 512L;
            }
            // False gives 8 (View.GONE) and true gives 0 (View.VISIBLE).
            if (!headerVisible) {
               headerVisibility = 8;
            } else {
               headerVisibility = 0;
            }
         } else {
            headerVisibility = 0;
         }
         // 0x1c is entry bit 4 plus bits 8 and 16. The same mask gates every text setter, so the
         // defaults from the other branches are never written.
         long entryDirty = flags & 0x1cL;
         if (entryDirty != 0L) {
            StateFlow<InfoEntry> entryFlow;
            if (viewModel != null) {
               entryFlow = viewModel.getSelectedEntry();
            } else {
               entryFlow = null;
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, entryFlow);
            InfoEntry entry;
            if (entryFlow != null) {
               entry = (InfoEntry) entryFlow.getValue();
            } else {
               entry = null;
            }
            InfoDetails details;
            // subtitle comes from the entry itself and every other text from entry.details. A null
            // entry or null details leaves them null.
            if (entry != null) {
               subtitle = entry.subtitle;
               details = entry.details;
            } else {
               details = null;
               subtitle = null;
            }
            boolean hintVisible;
            if (details != null) {
               description = details.description;
               title = details.title;
               hintVisible = details.hintVisible;
               secondary = details.secondary;
               caption = details.caption;
               primary = details.primary;
               status = details.status;
               label = details.label;
               hint = details.hint;
               statusDetail = details.statusDetail;
            } else {
               caption = null;
               hint = null;
               primary = null;
               status = null;
               label = null;
               statusDetail = null;
               title = null;
               hintVisible = false;
               secondary = null;
               description = null;
            }
            if (entryDirty != 0L) {
               flags |= hintVisible ? 256L : 128L;
            }
            // Example: details.hintVisible true gives 0 (visible), while false or missing details
            // gives 8 (gone).
            hintVisibility = hintVisible ? 0 : 8;
         } else {
            caption = null;
            subtitle = null;
            primary = null;
            description = null;
            status = null;
            hint = null;
            statusDetail = null;
            title = null;
            secondary = null;
            hintVisibility = 0;
            label = null;
         }
      } else {
         caption = null;
         subtitle = null;
         primary = null;
         description = null;
         headerVisibility = 0;
         status = null;
         hint = null;
         statusDetail = null;
         title = null;
         toggleDrawable = null;
         secondary = null;
         hintVisibility = 0;
         label = null;
      }
      // All ten texts and the hint visibility are written together whenever bit 4, 8 or 16 is set.
      if ((flags & 0x1cL) != 0L) {
         TextViewBindingAdapter.setText(this.labelText, label);
         TextViewBindingAdapter.setText(this.captionText, caption);
         TextViewBindingAdapter.setText(this.titleText, title);
         TextViewBindingAdapter.setText(this.subtitleText, subtitle);
         TextViewBindingAdapter.setText(this.primaryText, primary);
         TextViewBindingAdapter.setText(this.statusText, status);
         TextViewBindingAdapter.setText(this.secondaryText, secondary);
         TextViewBindingAdapter.setText(this.statusDetailText, statusDetail);
         TextViewBindingAdapter.setText(this.descriptionText, description);
         TextViewBindingAdapter.setText(this.hintText, hint);
         this.hintText.setVisibility(hintVisibility);
      }
      // The toggle icon changes only on bits 1, 8 or 16, and the header below only on bits 2, 8 or
      // 16.
      if ((0x19L & flags) != 0L) {
         this.toggleButton.setImageDrawable(toggleDrawable);
      }
      if ((flags & 0x1aL) != 0L) {
         this.headerView.setVisibility(headerVisibility);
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
      // Any variable id is accepted. A MapViewModel or null becomes the view model, and other
      // objects return false.
      if (variable instanceof MapViewModel || variable == null) {
         this.setViewModel((MapViewModel) variable);
         return true;
      }
      return false;
   }

   @Override
   public void setViewModel(MapViewModel viewModel) {
      // The model is stored before bit 8 is set, so the requested pass sees it, and bit 8
      // re-registers all three flows against the new model.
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
         } else {
            return this.onSubtitleChanged(fieldId);
         }
      } else {
         return this.onLoadingChanged(fieldId);
      }
   }

   /**
    * Marks the toggled flow, local field 0, dirty through bit 1.
    */
   public final boolean onLoadingChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   /**
    * Marks the header-visibility flow, local field 1, dirty through bit 2.
    */
   public final boolean onSubtitleChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }
}
