/*
 * Screen that shows a file's title, path, size and date exactly as passed in the Title, Path, Size
 * and Date intent extras, with a button that closes it.
 */
package com.jalnoria.myfiles;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class activity_pdf_details extends androidx.appcompat.app.AppCompatActivity {
    public String date;
    public String path;
    public String size;
    public String title;
    public TextView dateView;
    public TextView pathView;
    public TextView sizeView;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_details);
        setTitle("File Details");
        // All four extras are read as strings and shown unformatted. The intent must carry an
        // extras bundle, since getExtras() is not null-checked. A missing key gives null, which a
        // TextView shows as empty text.
        this.title = getIntent().getExtras().getString("Title");
        this.path = getIntent().getExtras().getString("Path");
        this.size = getIntent().getExtras().getString("Size");
        this.date = getIntent().getExtras().getString("Date");
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        this.sizeView = (TextView) findViewById(R.id.tvSize);
        this.pathView = (TextView) findViewById(R.id.tvPath);
        this.dateView = (TextView) findViewById(R.id.tvDate);
        this.pathView.setText(this.path);
        this.sizeView.setText(this.size);
        this.titleView.setText(this.title);
        this.dateView.setText(this.date);
        ((Button) findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                activity_pdf_details.this.finish();
            }
        });
    }
}
