/*
 * Bottom-anchored, full-width sheet with two action buttons and a cancel button, built from its
 * own layout. initView gives the two action buttons fixed labels and wires cancel to dismiss.
 * Callers attach the real actions through the two getters.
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

public class PaiOperateDialog extends Dialog {

    private final Context context;
    private final LinearLayout root;
    private Button takePictureButton;
    private Button galleryButton;
    private Button cancelButton;

    public PaiOperateDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;

        root = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_pai_operate, null);
        setContentView(root);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        // Full screen width and content height, anchored at the bottom with the bottom-sheet
        // animation set just above.
        window.setLayout(DensityUtil.getScreenWidth(this.context),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initView();
    }

    private void initView() {

        takePictureButton = (Button) root.findViewById(R.id.btn_take_picture);
        galleryButton = (Button) root.findViewById(R.id.btn_open_photo_gallery);
        cancelButton = (Button) root.findViewById(R.id.cancel);

        // Setting the labels in code replaces whatever text the layout gives these buttons.
        takePictureButton.setText("拍照");
        galleryButton.setText("从相册选择");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Typed as View; no listener is set on it here, so it stays inert until a caller adds one.
     */
    public View getGalleryButton() {
        return galleryButton;
    }

    public View getTakePictureButton() {
        return takePictureButton;
    }
}
