/*
 * Opens the share dialog for one post and wires up its report entry. Each click fills the dialog
 * with the post's id and a title built from the author's nickname and the app's post name. It also
 * adds the post's content, share link and image. The report item is then shown, and the delete
 * item only when the signed-in user wrote the post. The report entry closes the dialog and opens
 * the report screen with the author and post ids.
 */
package com.mirovel.forum.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.entity.pai.PaiRecommendEntity;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.share.ShareDialog;

/**
 * 分享弹框的点击事件
 */
public class ShareMenuClickListener implements View.OnClickListener {
    private ShareDialog shareDialog;
    private Context context;
    private PaiRecommendEntity.DataEntity.ListEntity item;

    public ShareMenuClickListener(Context context, PaiRecommendEntity.DataEntity.ListEntity item){
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created once and refilled on every click.
        if (shareDialog == null)
            shareDialog = new ShareDialog(context);

        // Each value is turned into a string by concatenation, so a null field arrives as the text
        // "null".
        String postId = item.getId()+"";
        String title = "来自"+item.getNickname()+"的"+context.getString(R.string.pai_name);
        String content = item.getContent()+"";
        String targetUrl = item.getShare_url()+"";
        String imgUrl = item.getShare_img()+"";

        shareDialog.showDialog(postId, title, targetUrl, content, imgUrl, 1);
        shareDialog.setReportVisibility(View.VISIBLE);
        // Delete is shown only when a user is signed in and their id equals the post author's id;
        // otherwise it is hidden, which also resets the reused dialog from any earlier click.
        if (UserManager.getInstance().isLogin()&&UserManager.getInstance().getUid()==(item.getUser_id())) {
            shareDialog.setDeleteVisibility(View.VISIBLE);
        } else {
            shareDialog.setDeleteVisibility(View.GONE);
        }
        // A new report listener is set on each click and replaces the previous one.
        shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_id", item.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", item.getId());
                // The dialog is dismissed before the report screen starts.
                shareDialog.dismiss();
                context.startActivity(intent);
            }
        });
    }
}
