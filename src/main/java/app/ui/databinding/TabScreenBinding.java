/*
 * Binds the fragment_saved layout to a TabsViewModel through two flows. A header-visibility flow
 * shows or hides headerView, and a selected-items set flow shows footerLayout only while the set
 * is non-empty. Flow emissions and setViewModel only set dirty bits and request a rebind, and
 * executeBindings snapshots and clears them before updating the matching views. The flows use
 * local field ids 0 and 1, which onFieldChange maps back to bits 1 and 2.
 */
package app.ui.databinding;

import app.R;
import tabs.TabsViewModel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBindingKtx;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.Set;

import kotlinx.coroutines.flow.StateFlow;

public final class TabScreenBinding extends TabScreenBindingBase {
   /**
    * Slots 2–8 of the 9-slot bindings array come from these ids, while slots 0 and 1 are the root
    * and footer layouts located by tag.
    */
   public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
   /**
    * Bits are 1 for the header flow, 2 for the selection flow, 4 for a replaced view model and 8
    * to rebind all. The field starts with every bit set.
    */
   public long dirtyFlags = -1L;

   static {
      VIEWS_WITH_IDS.put(R.id.auth_divider, 2);
      VIEWS_WITH_IDS.put(R.id.saved_refresh_layout, 3);
      VIEWS_WITH_IDS.put(R.id.auth_content, 4);
      VIEWS_WITH_IDS.put(R.id.saved_tab_layout, 5);
      VIEWS_WITH_IDS.put(R.id.map_message, 6);
      VIEWS_WITH_IDS.put(R.id.map_clear_item, 7);
      VIEWS_WITH_IDS.put(R.id.saved_pager, 8);
   }

   public TabScreenBinding(View root) {
      this(root, mapBindings(null, root, 9, null, VIEWS_WITH_IDS));
   }

   private TabScreenBinding(View root, Object[] bindings) {
      // Slot order decides which view each base field receives, e.g. slot 3 is the
      // SwipeRefreshLayout and slot 8 the ViewPager2.
      super(root, (View) bindings[2], (MaterialTextView) bindings[6], (ConstraintLayout) bindings[1],
            (MaterialButton) bindings[7], (ViewPager2) bindings[8], (ConstraintLayout) bindings[0],
            (SwipeRefreshLayout) bindings[3], (TabLayout) bindings[5]);
      this.contentLayout.setTag(null);
      this.footerLayout.setTag(null);
      this.setRootTag(root);
      synchronized (this) {
         this.dirtyFlags = 8L;
      }

      // invalidateAll sets bit 8 again and requests the first rebind.
      this.invalidateAll();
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
      TabsViewModel viewModel = this.mViewModel;
      // Holds the footer visibility first, then the final header visibility.
      int visibility = 0;
      int footerVisibility;
      // 0xf covers all four bits, and with none set no setter below runs.
      if ((0xfL & flags) != 0L) {
         Set selection = null;
         // 0xd is header bit 1, view model bit 4 and invalidate bit 8 combined.
         long headerDirty = flags & 0xdL;
         int headerVisibility;
         if (headerDirty != 0L) {
            StateFlow<Boolean> headerVisibleFlow;
            if (viewModel != null) {
               headerVisibleFlow = viewModel.headerVisible;
            } else {
               headerVisibleFlow = null;
            }
            // Registers local field 0 on the header flow, so its emissions return through
            // onFieldChange as id 0.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, headerVisibleFlow);
            boolean headerVisible = safeUnbox(
                  headerVisibleFlow != null ? headerVisibleFlow.getValue() : null);
            if (headerDirty != 0L) {
               flags |= headerVisible ? 128L : 64L;
            }
            // False, including the result for a null model, gives 8 (View.GONE).
            if (!headerVisible) {
               headerVisibility = 8;
            } else {
               headerVisibility = 0;
            }
         } else {
            headerVisibility = 0;
         }
         // 0xe is selection bit 2 plus bits 4 and 8.
         long selectionDirty = flags & 0xeL;
         if (selectionDirty != 0L) {
            StateFlow<Set<Object>> selectionFlow;
            if (viewModel != null) {
               selectionFlow = viewModel.getSelectedItems();
            } else {
               selectionFlow = null;
            }
            int hasSelection = 1;
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, selectionFlow);
            if (selectionFlow != null) {
               selection = (Set) selectionFlow.getValue();
            }
            // A null flow, a null set or an empty set counts as no selection. Example: a set of 2
            // items keeps hasSelection at 1 and the footer at 0 (visible), while an empty set
            // makes it 8 (gone).
            if ((selection != null ? selection.size() : 0) <= 0) {
               hasSelection = 0;
            }
            if (selectionDirty != 0L) {
               flags |= hasSelection != 0 ? 32L : 16L;
            }
            if (hasSelection == 0) {
               visibility = 8;
            }
            footerVisibility = visibility;
            visibility = headerVisibility;
         } else {
            visibility = headerVisibility;
            footerVisibility = 0;
         }
      } else {
         footerVisibility = 0;
      }
      // The header is written only for bits 1, 4 or 8 and the footer only for bits 2, 4 or 8, so a
      // selection change leaves the header alone.
      if ((flags & 0xdL) != 0L) {
         this.headerView.setVisibility(visibility);
      }
      if ((flags & 0xeL) != 0L) {
         this.footerLayout.setVisibility(footerVisibility);
      }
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
         boolean changed = false;
         if (localFieldId != 1) {
            return false;
         } else {
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 2L;
                  changed = true;
               }
            }
            return changed;
         }
      } else {
         return this.onItemsChanged(fieldId);
      }
   }

   /**
    * Marks the header-visibility flow, local field 0, dirty through bit 1.
    */
   public final boolean onItemsChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
      return false;
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 8L;
      }
      this.requestRebind();
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      // The app has no BR ids: its one variable is set through setViewModel.
      return false;
   }

   @Override
   public void setViewModel(@Nullable TabsViewModel viewModel) {
      this.mViewModel = viewModel;
      synchronized (this) {
         this.dirtyFlags |= 4L;
      }
      super.requestRebind();
   }
}
