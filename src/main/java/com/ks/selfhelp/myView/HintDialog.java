/*
 * Builds a loading dialog in code: a vertical card with a spinner above a white message, on a
 * semi-transparent black rounded background. setTitle sets the text and returns the dialog so
 * show() can be chained.
 */
package com.ks.selfhelp.myView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and a message on a dark rounded card.
 */
public class HintDialog extends Dialog {

    private final TextView message;

    public HintDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels; for example a density of 2.0 gives 32 px.
        int pad = (int) (16 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        card.setBackground(bg);

        card.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setPadding(0, pad / 2, 0, 0);
        card.addView(message);

        setContentView(card);
        // A tap outside the card leaves it open; the back key keeps Dialog's default cancel
        // behaviour.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // Clears the window's own background so only the rounded card shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Sets the message and returns this dialog, so that show() can follow.
     */
    public HintDialog setTitle(String text) {
        message.setText(text);
        return this;
    }
}
