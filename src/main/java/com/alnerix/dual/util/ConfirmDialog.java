/*
 * Confirm/cancel dialog using the Dialog style. The message is stored at construction, and
 * onCreate builds the layout through initView. Both buttons share DialogClickListener logic that
 * calls the ConfirmListener set by setListener, so setListener must be called before the user taps
 * either button.
 */
package com.alnerix.dual.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerix.dualapp.R;

public class ConfirmDialog extends Dialog {
    private Context context;
    private String message;
    /**
     * Package-private so DialogClickListener can reach it; it is null until setListener is called.
     */
    ConfirmListener listener;

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.Dialog);
        this.context = context;
        this.message = message;
    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.delete_dialog, null);
        setContentView(view);
        TextView msg = (TextView) view.findViewById(R.id.tv_title);
        ImageView confirm = (ImageView) view.findViewById(R.id.confirm);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        msg.setText(message);
        confirm.setOnClickListener(new DialogClickListener(this));
        cancel.setOnClickListener(new DialogClickListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics screenMetrics = this.context.getResources().getDisplayMetrics();
        // The height comes from the screen width, not the height; a 1080-pixel-wide screen gives
        // an 864-pixel-high dialog.
        lp.height = (int) (screenMetrics.widthPixels * 0.8);
        window.setAttributes(lp);
    }



    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


}
