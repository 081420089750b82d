/*
 * Opens the post detail screen for one post id, set in the constructor, each time the attached
 * view is clicked.
 */
package com.mirovel.forum.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirovel.forum.activity.Pai.PaiDetailActivity;

/**
 * 拍内容点击
 */
public class DetailClickListener implements View.OnClickListener {
    private Context context;
    private String postId;

    public DetailClickListener(Context context, String postId) {
        this.context = context;
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        // The post id is passed as a string under the key "id".
        intent.putExtra("id", postId);
        context.startActivity(intent);
    }
}
