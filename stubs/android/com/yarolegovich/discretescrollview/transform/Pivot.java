// Stand-in for com.yarolegovich.discretescrollview.transform.Pivot (discrete-scrollview 1.4.x, not served): only the centre pivots that PayStyleSlidingSelectActivity uses.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Where an item is scaled from. */
public class Pivot {

    public enum X {
        CENTER;

        void setOn(View view) {
            view.setPivotX(view.getWidth() / 2f);
        }
    }

    public enum Y {
        CENTER;

        void setOn(View view) {
            view.setPivotY(view.getHeight() / 2f);
        }
    }
}
