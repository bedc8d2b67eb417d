// Stand-in for com.skydoves.powermenu.PowerMenu: a popup list of icon-and-title rows over a dimmed background; a row click goes to the listener.
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PowerMenu {
    private final Context context;
    private final List<PowerMenuItem> items;
    private final OnMenuItemClickListener<PowerMenuItem> listener;
    private final int selectedTextColor, selectedMenuColor, textGravity;
    private final Typeface textTypeface;
    private final View background;
    private final PopupWindow backgroundWindow, menuWindow;
    private final LinearLayout rows;
    private int textColor, textSize = 15, iconSize = 24, iconPadding = 8, selectedPosition = -1;

    private PowerMenu(Builder builder) {
        context = builder.context;
        items = new ArrayList<>(builder.items);
        listener = builder.listener;
        selectedTextColor = builder.selectedTextColor;
        selectedMenuColor = builder.selectedMenuColor;
        textGravity = builder.textGravity;
        textTypeface = builder.textTypeface;
        textColor = builder.textColor;

        background = new View(context);
        background.setBackgroundColor(Color.BLACK);
        background.setAlpha(0.6f);
        background.setOnClickListener(v -> dismiss());
        backgroundWindow = new PopupWindow(background, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(builder.menuColor);
        shape.setCornerRadius(builder.menuRadius);
        menuWindow = new PopupWindow(rows, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setBackgroundDrawable(shape);
        menuWindow.setElevation(builder.menuShadow);
        // Every MenuAnimation in this stub maps to the framework's dialog animation, while the
        // library plays its own animation for each value.
        menuWindow.setAnimationStyle(builder.animation.style);
        menuWindow.setOnDismissListener(backgroundWindow::dismiss);
        showRows();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Rebuilds the rows from the items and the current styling. */
    private void showRows() {
        rows.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final PowerMenuItem item = items.get(i);
            boolean selected = i == selectedPosition;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(14), dp(10), dp(14), dp(10));
            row.setBackgroundColor(selected ? selectedMenuColor : Color.TRANSPARENT);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position, item);
            });
            if (item.icon != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.icon);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(iconSize), dp(iconSize));
                params.setMarginEnd(dp(iconPadding));
                row.addView(icon, params);
            }
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextColor(selected ? selectedTextColor : textColor);
            title.setTextSize(textSize);
            title.setTypeface(textTypeface);
            title.setGravity(textGravity | Gravity.CENTER_VERTICAL);
            row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void addItem(PowerMenuItem item) {
        items.add(item);
        showRows();
    }

    public void clearItems() {
        items.clear();
        showRows();
    }

    /** Shows that row in the selected colours. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        showRows();
    }

    public void setTextColor(int color) {
        textColor = color;
        showRows();
    }

    /** In sp. */
    public void setTextSize(int size) {
        textSize = size;
        showRows();
    }

    /** In dp. */
    public void setIconSize(int size) {
        iconSize = size;
        showRows();
    }

    /** The gap between an icon and its title, in dp. */
    public void setIconPadding(int padding) {
        iconPadding = padding;
        showRows();
    }

    /** In pixels. */
    public void setWidth(int width) {
        menuWindow.setWidth(width);
    }

    /** How dark the background behind the menu is, from 0 to 1. */
    public void setBackgroundAlpha(float alpha) {
        background.setAlpha(alpha);
    }

    /** Dims the screen and opens the menu under the anchor; a tap on the background closes it. */
    public void showAsDropDown(View anchor) {
        backgroundWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        menuWindow.showAsDropDown(anchor);
    }

    /** Closes the menu, and with it the background. */
    public void dismiss() {
        menuWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final List<PowerMenuItem> items = new ArrayList<>();
        private OnMenuItemClickListener<PowerMenuItem> listener;
        private MenuAnimation animation = MenuAnimation.SHOWUP_TOP_LEFT;
        private float menuRadius, menuShadow;
        private int textColor = Color.BLACK, menuColor = Color.WHITE, selectedTextColor = Color.BLACK,
                selectedMenuColor = Color.LTGRAY, textGravity = Gravity.START;
        private Typeface textTypeface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addItem(PowerMenuItem item) {
            items.add(item);
            return this;
        }

        public Builder setAnimation(MenuAnimation animation) {
            this.animation = animation;
            return this;
        }

        /** Corner radius in pixels. */
        public Builder setMenuRadius(float radius) {
            menuRadius = radius;
            return this;
        }

        /** Elevation in pixels. */
        public Builder setMenuShadow(float shadow) {
            menuShadow = shadow;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder setMenuColor(int color) {
            menuColor = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public Builder setSelectedMenuColor(int color) {
            selectedMenuColor = color;
            return this;
        }

        /** A Gravity value for the titles. */
        public Builder setTextGravity(int gravity) {
            textGravity = gravity;
            return this;
        }

        public Builder setTextTypeface(Typeface typeface) {
            textTypeface = typeface;
            return this;
        }

        public Builder setOnMenuItemClickListener(OnMenuItemClickListener<PowerMenuItem> listener) {
            this.listener = listener;
            return this;
        }

        public PowerMenu build() {
            return new PowerMenu(this);
        }
    }
}
