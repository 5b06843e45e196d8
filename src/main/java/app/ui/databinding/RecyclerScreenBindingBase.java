/*
 * Holds view references for a layout with a RecyclerView and two plain views inside a
 * ConstraintLayout, plus public slots for a TabsViewModel and a Boolean flag.
 */
package app.ui.databinding;

import tabs.TabsViewModel;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScreenBindingBase extends ViewDataBinding {
   public static final int DEFAULT_FLAG;
   public TabsViewModel mViewModel;
   public Boolean mPendingFlag;
   public final ConstraintLayout containerLayout;
   public final View firstView;
   public final RecyclerView listView;
   public final View secondView;

   static {
      DEFAULT_FLAG = 0;
   }

   public RecyclerScreenBindingBase(View view, View firstView, View secondView, RecyclerView listView,
         ConstraintLayout containerLayout) {
      // Passes no binding component and one observed local field slot to ViewDataBinding.
      super(null, view, 1);
      this.firstView = firstView;
      this.secondView = secondView;
      this.listView = listView;
      this.containerLayout = containerLayout;
   }
}
