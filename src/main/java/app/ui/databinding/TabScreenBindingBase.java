/*
 * Holds the view references and view model slot for the fragment_saved screen and offers inflation
 * of that layout through the data binding library. The subclass keeps mViewModel current and
 * applies its flows. The constructor tells ViewDataBinding to track two observed local fields,
 * matching the header and selection flows the subclass registers.
 */
package app.ui.databinding;

import tabs.TabsViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.melralor.gps.location.R;

public abstract class TabScreenBindingBase extends ViewDataBinding {
   public static final int DEFAULT_FLAG;
   /**
    * Set by the subclass's setViewModel and read at the start of each binding pass, and null until
    * first set.
    */
   public TabsViewModel mViewModel;
   public final ConstraintLayout contentLayout;
   public final MaterialTextView emptyView;
   public final ConstraintLayout footerLayout;
   public final View headerView;
   public final MaterialButton actionButton;
   public final SwipeRefreshLayout refreshLayout;
   public final TabLayout tabLayout;
   public final ViewPager2 pager;

   static {
      DEFAULT_FLAG = 0;
   }

   public TabScreenBindingBase(View view, View headerView, MaterialTextView emptyView, ConstraintLayout footerLayout,
         MaterialButton actionButton, ViewPager2 pager, ConstraintLayout contentLayout,
         SwipeRefreshLayout refreshLayout, TabLayout tabLayout) {
      // Passes no binding component and two observed local field slots (ids 0 and 1).
      super(null, view, 2);
      this.headerView = headerView;
      this.emptyView = emptyView;
      this.footerLayout = footerLayout;
      this.actionButton = actionButton;
      this.pager = pager;
      this.contentLayout = contentLayout;
      this.refreshLayout = refreshLayout;
      this.tabLayout = tabLayout;
   }

   @Nullable
   public TabsViewModel getViewModel() {
      // Returns the model last passed to setViewModel, or null.
      return this.mViewModel;
   }

   /**
    * The subclass stores the model, sets dirty bit 4 and requests a rebind.
    */
   public abstract void setViewModel(@Nullable TabsViewModel viewModel);

   /** Inflates layout/fragment_saved; the app's data binding mapper binds it (TabScreenBinding). */
   public static TabScreenBindingBase inflate(LayoutInflater inflater, @Nullable ViewGroup root,
         boolean attachToRoot) {
      // Uses the default binding component, so the library's mapper, not this class, picks the
      // concrete binding returned.
      return ViewDataBinding.<TabScreenBindingBase>inflateInternal(inflater, R.layout.fragment_saved, root,
            attachToRoot, DataBindingUtil.getDefaultComponent());
   }
}
