// Stand-in for cn.pedant.SweetAlert.SweetAlertDialog: a dialog with a type mark, title, text, confirm and neutral buttons.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }

    private final View mark;
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private final Button neutral;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener neutralListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(40, 40, 40, 40);
        mark = new View(context);
        panel.addView(mark, new LinearLayout.LayoutParams(96, 96));
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setTextSize(20);
        panel.addView(title);
        content = new TextView(context);
        content.setId(android.R.id.message);
        panel.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        neutral = new Button(context);
        neutral.setId(android.R.id.button3);
        neutral.setVisibility(View.GONE);
        neutral.setOnClickListener(v -> click(neutralListener));
        buttons.addView(neutral);
        confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> click(confirmListener));
        buttons.addView(confirm);
        panel.addView(buttons);
        setContentView(panel);
        changeAlertType(alertType);
    }

    private void click(OnSweetClickListener listener) {
        // With no listener set, the dialog closes at once here, while the library's dialog plays
        // its closing animation before it goes.
        if (listener != null) listener.onClick(this);
        else dismiss();
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setNeutralText(String text) {
        neutral.setText(text);
        neutral.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setNeutralClickListener(OnSweetClickListener listener) {
        neutralListener = listener;
        return this;
    }

    /** Restyles the dialog in place: 2 success (green mark), 3 warning (orange mark), others plain (blue mark). */
    public void changeAlertType(int alertType) {
        // Only the colour of a round mark changes in this stub; the library's dialog shows a
        // success check or a warning sign for these types and animates it.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(alertType == SUCCESS_TYPE ? Color.rgb(56, 142, 60) : alertType == WARNING_TYPE ? Color.rgb(245, 124, 0) : Color.rgb(25, 118, 210));
        mark.setBackground(shape);
    }
}
