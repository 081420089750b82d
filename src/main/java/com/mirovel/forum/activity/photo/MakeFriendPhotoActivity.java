/*
 * Shows a user's photos in a three-column grid and decides, for each tapped photo, whether to open
 * the full-size viewer or a dialog instead. initViews binds the views, registers with the
 * application bus and calls initData. initData reads the photo list and three status values from
 * the launching intent and builds a matching list of viewer entries. Taps reach onPhotoClicked
 * through the adapter, which checks the position, then the review status, then tipsStatus. onEvent
 * can change reviewStatus at any time, so later taps use the new value.
 */
package com.mirovel.forum.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.My.EditPersonInfoActivity;
import com.mirovel.forum.fragment.adapter.PhotoAdapter;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.entity.AttachesEntity;
import com.mirovel.forum.entity.my.PhotoInfoEntity;
import com.mirovel.forum.event.Token;
import com.mirovel.forum.wedgit.CustomDialog;
import com.mirovel.forum.wedgit.ThreeTextDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片展示界面
 */

public class MakeFriendPhotoActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private PhotoAdapter adapter;
    /**
     * 信息弹窗
     */
    private ThreeTextDialog messageDialog;
    /**
     * 二次确认弹窗
     */
    private CustomDialog confirmDialog;
    /**
     * 交给适配器显示的图片列表
     */
    private List<PhotoInfoEntity> photoList;

    /**
     * 传给大图浏览界面的图片列表
     */
    private ArrayList<AttachesEntity> attachesList;

    //用户状态参数
    /**
     * 隐藏图片状态
     */
    private int maskStatus;
    /**
     * 对于他人是否授权可见
     */
    private int tipsStatus;
    /**
     * 本人资料审核状态
     * -1：默认状态
     * 0：审核中
     * 2：未通过审核
     */
    private int reviewStatus = -1;

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_make_friend_photo);
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        initData();
    }

    /**
     * 初始化弹窗、图片数据和列表
     */
    private void initData() {
        messageDialog = new ThreeTextDialog(this);
        confirmDialog = new CustomDialog(this);

        photoList = new ArrayList<>();
        attachesList = new ArrayList<>();
        // The extra may be absent, giving null. Both the copy below and the conversion loop guard
        // against that, which leaves both lists empty.
        ArrayList<PhotoInfoEntity> objs = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("PHOTO_DETAIL");

        // When an extra is missing, the display statuses default to 0 and the review status to -1.
        // A review status of -1 skips the review checks in onPhotoClicked.
        maskStatus = getIntent().getIntExtra("MASK_STATUS", 0);
        tipsStatus = getIntent().getIntExtra("TIPS_STATUS", 0);
        reviewStatus = getIntent().getIntExtra("review_status_me", -1);

        if (objs != null) {
            photoList.addAll(objs);
        }

        //对于照片进行转换赋值，将多种参数统一传递
        for (int i = 0; objs != null && i < objs.size(); i++) {
            // Builds one viewer entry per photo in the same order, so index i in attachesList
            // matches grid position i. The mask status is also written onto each photo object, and
            // photoList holds those same objects.
            AttachesEntity entity = new AttachesEntity();
            PhotoInfoEntity temp = objs.get(i);
            temp.setMaskStatus(maskStatus);
            entity.setUrl(temp.getUrl());
            entity.setBig_url(temp.getBig_url());
            entity.setWidth(temp.getWidth());
            entity.setHeight(temp.getHeight());
            attachesList.add(entity);
        }

        adapter = new PhotoAdapter(this, photoList);
        // Three photos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

        adapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(int position) {
                onPhotoClicked(position);
            }
        });
    }

    //点击事件处理
    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        finish();
    }

    /**
     * 图片点击处理
     */
    private void onPhotoClicked(int position) {
        //第一张图片直接跳转并打开
        if (position == 0) {
            // Position 0 opens the viewer without any status checks. When maskStatus is 3 the
            // viewer gets the whole list; otherwise it gets only the first photo and cannot page
            // to the rest. For example, with five photos and maskStatus 1, the viewer receives a
            // one-item list at position 0.
            ArrayList<AttachesEntity> list = new ArrayList<>();
            if (maskStatus != 3) {
                list.add(attachesList.get(0));
            } else {
                list.addAll(attachesList);
            }

            Intent intent = new Intent(this
                    , PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", list);
            intent.putExtra("position", position);
            startActivity(intent);
            return;
        }

        //用户主页的状态，未审核的就要弹窗说明
        if (maskStatus == 1 && reviewStatus != -1) {
            // Reached only when maskStatus is 1 and a review status came from the intent or an
            // event. Status 2 offers to open the profile editor and status 0 reports the pending
            // review, and both return before tipsStatus is checked. Other values fall through to
            // the switch.
            if (reviewStatus == 2) {
                confirmDialog.showWithButtons("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！", "去更新", "取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();

                        Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }
                });
                return;
            } else if (reviewStatus == 0) {
                messageDialog.setTexts("资料审核中，请耐心等待", "确定");
                messageDialog.show();
                // The handler is set on every tap because this single dialog instance is reused
                // for every message.
                messageDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                return;
            } else if (reviewStatus == 1) {

            } else if (reviewStatus == 3) {

            }
        }

        // Case 0 opens the viewer on the full list at the tapped position, which works because
        // attachesList mirrors the grid order. Cases 1 and 2 show an information dialog, case 3
        // offers the profile editor and case 4 offers login. Any other value does nothing.
        switch (tipsStatus) {
            case 0:
                Intent intent = new Intent(this
                        , PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", attachesList);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case 1:
                messageDialog.setTexts("对不起，此信息私密无权查看", "知道了");
                messageDialog.show();
                messageDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                break;
            case 2:
                messageDialog.setTexts("对不起，该用户设置了仅好友查看，需要相互关注哦", "知道了");
                messageDialog.show();
                messageDialog.setSecondClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                break;
            case 3:
                confirmDialog.showWithButtons("查看隐藏信息，需要先完善自己的资料哦！", "去完善", "取消");
                // Both buttons are reassigned on each prompt because confirmDialog is shared by
                // every prompt, so this overwrites handlers left by an earlier one.
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();

                        Intent intent = new Intent(MakeFriendPhotoActivity.this, EditPersonInfoActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case 4:
                confirmDialog.showWithButtons("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();

                        Intent intent = new Intent(MakeFriendPhotoActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Receives events from the application bus this activity registers with. The token's value
     * replaces reviewStatus, and the next tap re-runs the review checks with it.
     */
    public void onEvent(Token event) {
        reviewStatus = event.getValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so the bus stops delivering events to this
        // activity once it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
