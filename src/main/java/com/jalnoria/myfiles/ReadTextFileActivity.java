/*
 * Screen that shows a text file's contents and name, both taken from the FilePath and FileName
 * extras of the launching intent. onCreate applies the theme and layout. Then readTextFile reads
 * the file line by line as UTF-8 into the content view, and the title is set from the name extra.
 */
package com.jalnoria.myfiles;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Scanner;

public class ReadTextFileActivity extends androidx.appcompat.app.AppCompatActivity {
    public TextView contentView;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        setContentView(R.layout.activity_read_text_file);
        this.contentView = (TextView) findViewById(R.id.tvTextFile);
        this.titleView = (TextView) findViewById(R.id.tvTitle);
        try {
            // The intent must carry an extras bundle, as getExtras() is not null-checked.
            // readTextFile handles its own read errors, so this catch only sees a failure from
            // closing the stream, which also skips setting the title.
            readTextFile(getIntent().getExtras().getString("FilePath"));
            this.titleView.setText(getIntent().getExtras().getString("FileName"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void readTextFile(String path) throws IOException {
        StringBuilder sb = new StringBuilder();
        FileInputStream fileInputStream = null;
        Scanner scanner = null;
        try {
            fileInputStream = new FileInputStream(path);
            scanner = new Scanner(fileInputStream, "UTF-8");
            while (scanner.hasNextLine()) {
                // Each line gets a trailing newline, so a file "a\r\nb" shows as "a\nb\n", since
                // nextLine strips any line separator.
                sb.append(scanner.nextLine());
                sb.append("\n");
            }
            // The text is shown before the error check, so whatever was read before a failure
            // still appears alongside the toast.
            this.contentView.setText(sb);
            if (scanner.ioException() != null) {
                // Scanner holds back read errors, so this rethrow lands in the catch below, which
                // logs it and tells the user.
                throw scanner.ioException();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to read the file", Toast.LENGTH_SHORT).show();
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (scanner != null) {
                scanner.close();
            }
        }
    }
}
