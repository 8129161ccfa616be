/*
 * Builds, entirely in code, a small loading panel: a vertical, centred column on a rounded,
 * translucent black background, with an indeterminate spinner above one line of message text. All
 * setup happens in the constructor. Sizes are given in dp and converted to pixels with
 * SdkTools.dip2px, so the panel keeps the same physical size at any screen density. The spinner
 * and text are public final, so a host dialog can restyle them or change the message after
 * construction.
 */
package com.torrevan.baselib.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrevan.baselib.R;
import com.torrevan.baselib.utils.SdkTools;

/**
 * 封装好的加载框
 */
public class ProgressDialogView extends LinearLayout {
    public final ProgressBar progressBar;

    public final TextView messageText;

    public ProgressDialogView(Context context,
                              String message) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        int corners = SdkTools.dip2px(context, 8);

        int strokeColor = Color.parseColor("#2E3135");
        setPadding(SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10), SdkTools.dip2px(context, 10),
                SdkTools.dip2px(context, 10));
        GradientDrawable bgDrawable = new GradientDrawable();
        // ARGB value with alpha 0x6F over black, so whatever is behind the panel stays partly
        // visible.
        bgDrawable.setColor(0x6F000000);
        bgDrawable.setCornerRadius(corners);
        // Stroke width is 0, so strokeColor draws no visible border.
        bgDrawable.setStroke(0, strokeColor);
        setBackground(bgDrawable);

        LayoutParams progressParams = new LayoutParams(SdkTools.dip2px(context, 50),
                SdkTools.dip2px(context, 50));
        progressBar = new ProgressBar(context, null,
                R.attr.progressBarStyle);
        progressBar.setIndeterminate(true);
        progressBar.setBackgroundColor(Color.TRANSPARENT);

        addView(progressBar, progressParams);

        // Fixed 250 x 40 dp box. The 10 dp bottom padding set below leaves about 30 dp of height
        // for the 18sp text, so a long message does not make the panel grow.
        LayoutParams textParams = new LayoutParams(SdkTools.dip2px(context, 250),
                SdkTools.dip2px(context, 40));
        messageText = new TextView(context);
        messageText.setPadding(SdkTools.dip2px(context, 10), 0, SdkTools.dip2px(context, 10),
                SdkTools.dip2px(context, 10));
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(18);
        messageText.setGravity(Gravity.CENTER);
        messageText.setText(message);
        addView(messageText, textParams);
    }

}
