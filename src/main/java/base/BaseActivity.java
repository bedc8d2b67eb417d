package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common parent of the home and file list screens.
 */
public class BaseActivity extends AppCompatActivity {
}
