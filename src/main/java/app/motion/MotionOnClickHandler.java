/*
 * Click listener that starts a MotionLayout transition or sets its progress, configured from an
 * XML element. The constructor reads a target view id and a bit mask of click actions.
 * attachListener hooks the listener onto that view, or onto the layout itself, when the mask fits
 * the widget state. detachListener removes it. onClick picks the action from the mask and the
 * layout's current state or progress.
 */
package app.motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.motion.A_2;

public final class MotionOnClickHandler implements View.OnClickListener {
    /**
     * -1 means no target id, so attachListener uses the MotionLayout itself.
     */
    public int resId = -1;
    /**
     * 17 is bits 1 and 16 together.
     */
    public int triggers = 17;
    public final A_2 transition;

    public MotionOnClickHandler(Context c, A_2 t, XmlResourceParser parser) {
        transition = t;
        TypedArray a = c.obtainStyledAttributes(Xml.asAttributeSet(parser), p0.r.n);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Attribute index 1 is the target id and 0 is the action mask. Other indices are
            // ignored.
            if (attr == 1) {
                resId = a.getResourceId(attr, resId);
            } else if (attr == 0) {
                triggers = a.getInt(attr, triggers);
            }
        }
        a.recycle();
    }

    public final void attachListener(MotionLayout motionLayout, int widget, A_2 transition) {
        int id = resId;
        View view = id == -1 ? motionLayout : motionLayout.findViewById(id);
        if (view == null) {
            Log.e("MotionScene", "OnClick could not find id " + id);
            return;
        }
        int current = transition.d;
        int next = transition.c;
        if (current == -1) {
            view.setOnClickListener(this);
            return;
        }
        int t = triggers;
        // bits 1 and 256 act from the start state, bits 16 and 4096 from the end state
        boolean attachStart = ((t & 1) != 0 && widget == current) | ((t & 256) != 0 && widget == current);
        boolean attachEnd = true;
        if (((t & 16) == 0 || widget != next) && ((t & 4096) == 0 || widget != next)) {
            attachEnd = false;
        }
        if (attachStart | attachEnd) {
            view.setOnClickListener(this);
        }
    }

    public final void detachListener(MotionLayout motionLayout) {
        int i = resId;
        if (i == -1) {
            return;
        }
        View view = motionLayout.findViewById(i);
        if (view == null) {
            Log.e("MotionScene", " (*)  could not find id " + i);
        } else {
            view.setOnClickListener(null);
        }
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        A_2 thisTransition = transition;
        MotionLayout motionLayout = thisTransition.j.a;
        if (!motionLayout.y0) {
            return;
        }
        A_2 t = thisTransition.j.c;
        // With no start state: if the layout has no current state, A is called with the end state.
        // Otherwise a copy of the transition starting at the current state is set and z is called.
        if (thisTransition.d == -1) {
            int current = motionLayout.getCurrentState();
            if (current == -1) {
                motionLayout.A(thisTransition.c);
                return;
            }
            A_2 tmp = new A_2(thisTransition.j, thisTransition);
            tmp.d = current;
            tmp.c = thisTransition.c;
            motionLayout.setTransition(tmp);
            motionLayout.z();
            return;
        }
        int cur = triggers;
        boolean processTrigger = (cur & 1) != 0 || (cur & 256) != 0;
        boolean set = (cur & 16) != 0 || (cur & 4096) != 0;
        // with both directions enabled, the current position decides which one runs
        if (processTrigger && set) {
            if (t != thisTransition) {
                motionLayout.setTransition(thisTransition);
            }
            // For example, progress 0.7 keeps only the end-side bits 16 and 4096, and progress 0.3
            // keeps only the start-side bits.
            if (motionLayout.getCurrentState() == motionLayout.getEndState() || motionLayout.getProgress() > 0.5f) {
                processTrigger = false;
            }
            else {
                set = false;
            }
        }
        // While another transition is active, the click is dropped unless u0 equals this
        // transition's start or end state.
        if (thisTransition != t) {
            int end = thisTransition.c;
            int prev = thisTransition.d;
            if (prev == -1) {
                if (motionLayout.u0 == end) {
                    return;
                }
            } else if (motionLayout.u0 != prev && motionLayout.u0 != end) {
                return;
            }
        }
        // Checks run in the order 1, 16, 256, 4096. With mask 17 at the start state, bit 1 wins
        // and z is called. Bits 256 and 4096 set progress to 1 or 0 directly.
        if (processTrigger && (cur & 1) != 0) {
            motionLayout.setTransition(thisTransition);
            motionLayout.z();
        } else if (set && (cur & 16) != 0) {
            motionLayout.setTransition(thisTransition);
            motionLayout.p(0.0f);
        } else if (processTrigger && (cur & 256) != 0) {
            motionLayout.setTransition(thisTransition);
            motionLayout.setProgress(1.0f);
        } else if (set && (cur & 4096) != 0) {
            motionLayout.setTransition(thisTransition);
            motionLayout.setProgress(0.0f);
        }
    }
}
