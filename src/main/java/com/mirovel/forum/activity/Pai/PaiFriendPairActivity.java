/*
 * Shows a match screen pairing the signed-in user's avatar with another user's and offers to start
 * a chat. initViews inflates the layout, routes the pair, reject and close controls to this
 * activity's onClick, and copies the other user's uid, is_join, name, avatar and profile strings
 * from the intent, turning missing strings into empty ones. onClick passes those values on to
 * ChatActivity when the user is logged in and otherwise opens LoginActivity; reject and close only
 * finish.
 */
package com.mirovel.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovel.forum.R;
import com.mirovel.forum.activity.Chat.ChatActivity;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.util.ImageUtil;
import com.mirovel.forum.util.UserManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiFriendPairActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivFinish;
    private Button btnPair, btnReject;
    private SimpleDraweeView smvLeft, smvRight;
    private TextView tvName;
    private Toolbar toolbar;

    /**
     * Both default to 0 when the extra is absent.
     */
    private int uid,isJoin;
    private String userName, userAvatar;
    /**
     * Not shown on this screen; kept only to pass on to ChatActivity.
     */
    private String age, distance, height;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_pair);


        ivFinish = (ImageView) findViewById(R.id.iv_finish);

        toolbar = (Toolbar) findViewById(R.id.pai_friend_tool_bar);
        btnPair = (Button) findViewById(R.id.btn_pair);
        btnReject = (Button) findViewById(R.id.btn_reject);
        smvLeft = (SimpleDraweeView) findViewById(R.id.smv_left);
        smvRight = (SimpleDraweeView) findViewById(R.id.smv_right);
        tvName = (TextView) findViewById(R.id.tv_name);

        // Sets the toolbar's start and end content insets to zero so its custom content reaches
        // the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        btnPair.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        ivFinish.setOnClickListener(this);

        if(getIntent() != null) {
            uid = getIntent().getIntExtra("uid", 0);
            isJoin = getIntent().getIntExtra("is_join", 0);
            // A missing string becomes empty, so the image loader and tvName below get "" rather
            // than null.
            if(getIntent().getStringExtra("user_name") != null) {
                userName = getIntent().getStringExtra("user_name");
            } else {
                userName = "";
            }

            // The intent key is read as user_avater, so callers must use that exact spelling.
            if(getIntent().getStringExtra("user_avater") != null) {
                userAvatar = getIntent().getStringExtra("user_avater");
            } else {
                userAvatar = "";
            }

            if(getIntent().getStringExtra("age") != null) {
                age = getIntent().getStringExtra("age");
            } else {
                age = "";
            }

            if(getIntent().getStringExtra("distance") != null) {
                distance = getIntent().getStringExtra("distance");
            } else {
                distance = "";
            }

            if(getIntent().getStringExtra("height") != null) {
                height = getIntent().getStringExtra("height");
            } else {
                height = "";
            }
        }

        // Left image is the current user's face URL from UserManager, right is the other user's
        // avatar; both pass through ImageUtil.encodeHash before loading.
        ImageUtil.loadImage(context, smvLeft, ImageUtil.encodeHash(UserManager.getInstance().getFaceUrl()));
        ImageUtil.loadImage(context, smvRight, ImageUtil.encodeHash(userAvatar));

        tvName.setText(userName);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pair:
                // Login is checked at click time, so a user who signs in from LoginActivity and
                // comes back can pair without reopening this screen.
                if(UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    // uid is sent as a String, so an int 1024 arrives as "1024".
                    intent.putExtra("uid", String.valueOf(uid));
                    intent.putExtra("nickname", userName);
                    intent.putExtra("headimagename", userAvatar);
                    intent.putExtra("isFromPaiFriend", true);
                    intent.putExtra("is_join", isJoin);
                    intent.putExtra("age", age);
                    intent.putExtra("distance", distance);
                    intent.putExtra("height", height);
                    startActivity(intent);
                } else {
                    // This activity is not finished, so returning from login lands back here.
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;
            case R.id.btn_reject:
                finish();
                break;
            case R.id.iv_finish:
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
