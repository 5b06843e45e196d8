package app.ui.databinding;

import tabs.TabsViewModel;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds the tab screen views and the TabsViewModel that TabScreenBinding reads in c().
 */
public abstract class TabScreenBindingBase extends W0.f_2 {
   public static final int DEFAULT_FLAG;
   public TabsViewModel mViewModel;
   public final ConstraintLayout contentLayout;
   public final MaterialTextView emptyView;
   public final ConstraintLayout footerLayout;
   public final View headerView;
   public final MaterialButton actionButton;
   public final SwipeRefreshLayout refreshLayout;
   public final TabLayout tabLayout;
   public final ViewPager2 viewPager;

   static {
      DEFAULT_FLAG = 0;
   }

   public TabScreenBindingBase(View view, View headerView, MaterialTextView emptyView, ConstraintLayout footerLayout,
         MaterialButton actionButton, ViewPager2 viewPager, ConstraintLayout contentLayout,
         SwipeRefreshLayout refreshLayout, TabLayout tabLayout) {
      // 2 equals the local field ids 0 and 1 handled by TabScreenBinding.i().
      super(null, view, 2);
      this.headerView = headerView;
      this.emptyView = emptyView;
      this.footerLayout = footerLayout;
      this.actionButton = actionButton;
      this.viewPager = viewPager;
      this.contentLayout = contentLayout;
      this.refreshLayout = refreshLayout;
      this.tabLayout = tabLayout;
   }
}
