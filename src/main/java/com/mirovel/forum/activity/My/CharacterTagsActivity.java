/*
 * Lets the user pick personality tags from a server-supplied list and saves the choice back to the
 * server. initViews calls requestTags with null to fetch the options, and showTags builds one
 * CheckBox per tag, pre-checking those whose id is already in MyApplication.mTags. Pressing save
 * joins the checked ids and calls requestTags again with that string. On success the checked tags
 * replace the contents of MyApplication.mTags and the screen closes. The shared callback tells the
 * two requests apart only by whether tagsId is null.
 */
package com.mirovel.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.api.UserApi3;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.my.TagsData;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择交友资料里的性格标签，保存后编辑资料页在 onResume 里按 MyApplication.mTags 显示
 */
public class CharacterTagsActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout tagsLayout;
    private UserApi3<JSONObject> tagsRequest;
    /**
     * tags and checkBoxes are parallel lists: checkbox i stands for tags.get(i), and both the save
     * loop and the success handler rely on that pairing.
     */
    private List<TagsData> tags = new ArrayList<>();
    private List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_character_tags);
        setSlidrCanBack();
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        findViewById(R.id.rl_finish).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        tagsRequest = new UserApi3<>();
        loadingView.showLoading();
        //不带 tags_id 时只取可选的标签
        requestTags(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_save:
                // Builds a comma-separated id list with no leading comma; for example, checked
                // tags with ids 3 and 7 give "3,7". With nothing checked the result is an empty
                // string, not null, so it is still handled as a save request.
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        ids.append(ids.length() > 0 ? "," : "").append(tags.get(i).getId());
                    }
                }
                requestTags(ids.toString());
                break;
        }
    }

    private void requestTags(final String tagsId) {
        tagsRequest.loadTags(tagsId, new ResultCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                loadingView.dismissLoadingView();
                // A non-zero ret is a refusal from the server: its text is shown, and neither the
                // tag list nor mTags is changed.
                if (response.getIntValue("ret") != 0) {
                    Toast.makeText(context, "" + response.getString("text"), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tagsId == null) {
                    showTags(JSON.parseArray(response.getString("data"), TagsData.class));
                } else {
                    // mTags is rebuilt from the checkboxes, not from the response, so it holds
                    // exactly what was ticked when save was pressed.
                    MyApplication.mTags.clear();
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        if (checkBoxes.get(i).isChecked()) {
                            MyApplication.mTags.add(tags.get(i));
                        }
                    }
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only the initial load gets a retry screen. A failed save just shows a toast and
                // leaves the ticks in place, so the user can press save again.
                if (tagsId == null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            requestTags(null);
                        }
                    });
                } else {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showTags(List<TagsData> list) {
        // Storing the list and then adding one checkbox per entry in the same order keeps index i
        // of tags and checkBoxes on the same tag.
        tags = list;
        for (TagsData tag : tags) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(tag.getName());
            for (TagsData mine : MyApplication.mTags) {
                // A tag starts checked when any entry already in mTags has the same id.
                if (mine.getId() == tag.getId()) {
                    checkBox.setChecked(true);
                }
            }
            tagsLayout.addView(checkBox);
            checkBoxes.add(checkBox);
        }
    }
}
