/*
 * Screen that lets the user rate the app. Its button sends them to the store listing, and its
 * rating bar shows a one-word label for whole-star ratings. The theme is chosen from
 * MainActivity.themeNo before super.onCreate so the activity is created with it. Values outside 1
 * to 4 keep the default theme.
 */
package com.jalnoria.myfiles;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class RateUsActivity extends androidx.appcompat.app.AppCompatActivity {
    public TextView ratingText;
    /**
     * ratingText is kept as a field so the rating listener can update it.
     */
    public Button rateButton;

    @Override
    public final void onCreate(Bundle bundle) {
        if (MainActivity.themeNo == 1) {
            setTheme(R.style.Theme_RedBlue_NoTitleBar);
        }
        if (MainActivity.themeNo == 2) {
            setTheme(R.style.Theme_Brown_NoTitleBar);
        }
        if (MainActivity.themeNo == 3) {
            setTheme(R.style.Theme_Red_NoTitleBar);
        }
        if (MainActivity.themeNo == 4) {
            setTheme(R.style.Theme_Green_NoTitleBar);
        }
        super.onCreate(bundle);
        // Views are looked up only after the layout is set, since before that findViewById returns
        // null.
        setContentView(R.layout.activity_rateus);
        TextView galleryText = (TextView) findViewById(R.id.text_gallery);
        this.rateButton = (Button) findViewById(R.id.btnRateUs);
        this.ratingText = (TextView) findViewById(R.id.tvRatingValue);
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RateUsActivity rateUsActivity = RateUsActivity.this;
                // Opens the store listing for this package through the market scheme. With no app
                // for that scheme a toast says so.
                try {
                    rateUsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + rateUsActivity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(rateUsActivity, "No app store found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ((RatingBar) findViewById(R.id.ratingBar)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only the exact values 1 to 5 change the label. A half-star value such as 3.5
                // matches none and leaves the previous text in place.
                if (ratingBar.getRating() == 5.0f) {
                    RateUsActivity.this.ratingText.setText("Great");
                }
                if (ratingBar.getRating() == 4.0f) {
                    RateUsActivity.this.ratingText.setText("Good");
                }
                if (ratingBar.getRating() == 3.0f) {
                    RateUsActivity.this.ratingText.setText("Okay");
                }
                if (ratingBar.getRating() == 2.0f) {
                    RateUsActivity.this.ratingText.setText("Bad");
                }
                if (ratingBar.getRating() == 1.0f) {
                    RateUsActivity.this.ratingText.setText("Terrible");
                }
            }
        });
    }

    /**
     * Up navigation in the action bar acts like the back key and reports the event as handled.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
