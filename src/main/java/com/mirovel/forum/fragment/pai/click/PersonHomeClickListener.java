/*
 * Opens the profile screen of one user when the attached view is clicked, passing the user id as a
 * string under "uid".
 */
package com.mirovel.forum.fragment.pai.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirovel.forum.activity.My.PersonHomeActivity;

/**
 * 个人主页的点击事件
 */
public class PersonHomeClickListener implements View.OnClickListener {
    private Context context;
    private int userId;

    public PersonHomeClickListener(Context context, int userId){
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // A user id of 0 makes the click do nothing.
        if (userId!=0) {
            Intent intent = new Intent(context, PersonHomeActivity.class);
            intent.putExtra("uid", userId + "");
            context.startActivity(intent);
        }
    }
}
