/*
 * A small dialog with a single copy row that puts the given text on the system clipboard, shows a
 * toast and closes itself. The window size is worked out from the display metrics before the row's
 * listener is attached.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirovel.forum.R;

public class ItemLongClickDialog extends Dialog {

    RelativeLayout copyLayout;

    Context context;
    String text;

    public ItemLongClickDialog(Context context, String text) {
        super(context, R.style.DialogTheme);

        this.text = text;
        this.context = context;

        initLayout();
    }

    private void initLayout() {
        setContentView(R.layout.dialog_item_long_click);

        // 获取Dialog布局的参数对象
        WindowManager m = getWindow().getWindowManager();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // 获取屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        // 设置宽度为屏宽的80%
        int width = dm.widthPixels * 4 / 5;
        // Integer division truncates both sizes; on a 1080x1920 display the window is 864 by 160
        // pixels (1080*4/5 = 864, 1920/12 = 160).
        int height = dm.heightPixels / 12;
        attr.width = width;
        attr.height = height;
        // 将属性设置给窗体
        getWindow().setAttributes(attr);

        copyLayout = (RelativeLayout) findViewById(R.id.rl_copy);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The "onItemLongClick" label is only the clip's description; the copied content
                // is the text passed to the constructor.
                c.setPrimaryClip(ClipData.newPlainText("onItemLongClick", text)); //设置系统剪贴板的内容

                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                // Dismisses after the toast, so the dialog closes once the copy is done.
                dismiss();
            }
        });
    }

}
