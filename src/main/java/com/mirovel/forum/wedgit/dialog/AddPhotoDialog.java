/*
 * Bottom-anchored, full-width sheet with take-picture, gallery and cancel buttons. The constructor
 * inflates the layout, sizes and animates the window, and wires cancel to dismiss. Callers attach
 * the real actions through the two button getters, since only cancel has a listener of its own.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.util.DensityUtil;

public class AddPhotoDialog extends Dialog {

    /**
     * Used only during construction, for inflation and the screen-width lookup.
     */
    private final Context context;
    private final LinearLayout root;
    private Button takePictureButton;
    private Button galleryButton;
    private Button cancelButton;

    public AddPhotoDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;

        root = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_add_photo, null);
        setContentView(root);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        // Width is the whole screen width from DensityUtil and height wraps the content, so the
        // sheet spans edge to edge along the bottom.
        window.setLayout(DensityUtil.getScreenWidth(this.context),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
    }

    private void initView() {

        // Nothing is attached to this button or the gallery button here, so a click does nothing
        // until a caller sets a listener through the getters below.
        takePictureButton = (Button) root.findViewById(R.id.btn_take_picture);
        galleryButton = (Button) root.findViewById(R.id.btn_open_photo_gallery);
        cancelButton = (Button) root.findViewById(R.id.cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Typed as View, so callers can attach listeners but need a cast for Button methods; initView
     * sets the field during construction.
     */
    public View getGalleryButton() {
        return galleryButton;
    }

    public View getTakePictureButton() {
        return takePictureButton;
    }
}
