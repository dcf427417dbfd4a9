/*
 * Builds the text field and one click handler shared by both buttons; the handler reads the field
 * and the listener at click time, so the listener can be set any time before a press.
 */
package info.emm.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog with a text field: 确定 hands its text to posClickListener, 取消 to negClickListener.
 */
public class EditDialog extends AlertDialog {
    public interface OnPosNegClickListener {
        void posClickListener(String value);

        void negClickListener(String value);
    }

    private OnPosNegClickListener listener;

    public EditDialog(Context context) {
        super(context);
        final EditText edit = new EditText(context);
        // A fixed id lets code outside the dialog find the field.
        edit.setId(android.R.id.edit);
        setView(edit);
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a press only does what AlertDialog does by itself.
                if (listener == null) {
                    return;
                }
                String value = edit.getText().toString();
                if (which == BUTTON_POSITIVE) {
                    listener.posClickListener(value);
                } else {
                    listener.negClickListener(value);
                }
            }
        };
        setButton(BUTTON_POSITIVE, "确定", click);
        setButton(BUTTON_NEGATIVE, "取消", click);
    }

    public void setOnPosNegClickListener(OnPosNegClickListener listener) {
        this.listener = listener;
    }
}
