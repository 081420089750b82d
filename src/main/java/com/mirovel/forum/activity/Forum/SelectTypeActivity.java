/*
 * Shows the sort types of one forum and passes the chosen one on. initViews takes the forum id and
 * name from the intent extras, falling back to the application defaults, and lets a draft being
 * edited replace the id. requestForumInit then loads the forum's publish data, keeps it in
 * publishData and adds its types to the shared sortTypes list behind the adapter. Picking a row,
 * or the automatic pick when exactly one type arrives, either opens ForumPublishActivity with the
 * position or, when a change flag was passed, posts a ForumInitState event on the application bus.
 * Both paths then close this screen.
 */
package com.mirovel.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.Forum.adapter.SortTypeAdapter;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.forum.ForumInitEntity;
import com.mirovel.forum.entity.forum.SortTypeEntity;
import com.mirovel.forum.entity.my.MyDraftEntity;
import com.mirovel.forum.event2.ForumInitState;
import com.mirovel.forum.service.LocalDataStore;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity {
    /**
     * Created once in initViews and reused for every load, including retries started from the
     * failure view.
     */
    private ForumPostApi<ForumInitEntity> forumInitRequest;
    private String forumId = "";
    private String forumName = "";
    /**
     * Non-empty when the screen was opened to change the type of an existing post; it chooses
     * between posting an event and opening the publish screen.
     */
    private String changeFlag;
    /**
     * Static, so all instances share it; its only use is the delayed automatic pick of a lone
     * type.
     */
    private static Handler handler = new Handler();

    /**
     * The adapter holds this same list object, so types added in place show up after
     * notifyDataSetChanged.
     */
    private List<SortTypeEntity> sortTypes;
    private SortTypeAdapter typeAdapter;
    /**
     * Null until a load succeeds; it is then forwarded together with the chosen position.
     */
    private ForumInitEntity.DataEntity publishData;

    private String befFid;
    private int befSort;

    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;

    private CustomDialog loadingDialog;

    /**
     * Read from the intent by loadDraftIfEdit and forwarded unchanged, so the publish screen knows
     * a saved draft is being edited.
     */
    private boolean editDraftForum = false;
    /**
     * Stays null when no draft is edited, and the boxed value is passed on as it is.
     */
    private Long editDraftId;
    private MyDraftEntity draftEntity = new MyDraftEntity();

    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;

    /**
     * Inflates the shared type-select layout and binds the views, then hides the commit button
     * because a row click itself confirms the choice.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        // The toolbar content insets are cleared to 0 on both sides.
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        initViews();
    }

    @Override
    protected void initWindow() {

    }

    /**
     * The order matters: the forum id must be settled before loadDraftIfEdit may replace it, and
     * before requestForumInit sends it.
     */
    private void initViews() {
        // Any failure while reading the extras, such as a missing extras bundle, leaves the id
        // empty instead of stopping the screen.
        try {
            forumId = getIntent().getExtras().getString("fid", "");
        } catch (Exception e) {
            forumId = "";
        }

        try {
            // An empty id falls back to the application's default forum, and missing settings
            // leave it empty. For example, with no "fid" extra and a default fid of 7, forumId
            // becomes "7".
            if (StringUtils.isEmpty(forumId)) {
                forumId = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fid();
            }
        } catch (Exception e) {
            forumId = "";
        }

        try {
            forumName = getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            forumName = "";
        }

        try {
            if (StringUtils.isEmpty(forumName)) {
                forumName = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fname();
            }
        } catch (Exception e) {
            forumName = "";
        }

        loadingDialog = new CustomDialog(this);

        changeFlag = getIntent().getStringExtra("fchange");
        befFid = getIntent().getStringExtra("bef_fid");
        // Without the extra the value is -1.
        befSort = getIntent().getIntExtra("bef_sort", -1);

        forumInitRequest = new ForumPostApi<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(layoutManager);

        sortTypes = new ArrayList<>();
        typeAdapter = new SortTypeAdapter(this, sortTypes);
        rv_select_content.setAdapter(typeAdapter);

        // The draft lookup runs before the request so that the request goes to the draft's forum.
        loadDraftIfEdit();
        requestForumInit();
        // The position is the row index in sortTypes, which is filled from publishData's type list
        // in the same order, so the receiver can index that list with it.
        typeAdapter.setItemClickListener(new SortTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (StringUtils.isEmpty(changeFlag)) {
                    //新增帖子
                    Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", forumId);
                    intent.putExtra("fname", forumName);
                    intent.putExtra("type_position", position);
                    if (publishData != null) {
                        intent.putExtra("PUBLISH_DATA", publishData);
                    }
                    intent.putExtra("edit_draft_forum", editDraftForum);
                    intent.putExtra("edit_draft_database_id", editDraftId);
                    startActivity(intent);
                    finish();
                } else {
                    //改变
                    ForumInitState event = new ForumInitState();
                    event.setFid(forumId);
                    event.setFname(forumName);
                    event.setState(1);
                    event.setType(publishData.getType());
                    event.setPublishData(publishData);
                    event.setTypePosition(position);
                    MyApplication.getBus().post(event);
                    loadingDialog.dismiss();
                    finish();
                }
            }
        });

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * When a draft is edited, the draft's type id replaces the forum id from the intent or the
     * defaults. A missing extra makes the lookup use id 0.
     */
    private void loadDraftIfEdit() {
        editDraftForum = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraftForum) {
            editDraftId = getIntent().getLongExtra("edit_draft_database_id", 0L);
            draftEntity = LocalDataStore.getDraftById(editDraftId);

            forumId = draftEntity.getTypeId();
        }
    }

    /**
     * Shows the loading view, then requests the details of forumId. Both the error callback and a
     * non-zero ret show the failure view, and a click on it calls this method again.
     */
    private void requestForumInit() {
        loadingView.showLoading(false);
        forumInitRequest.loadForumDetail(forumId, new ResultCallback2<ForumInitEntity>() {
            @Override
            public void onSuccess(ForumInitEntity response) {
                handleForumInit(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, final int flag) {
                if (loadingView.isShowing())
                    loadingView.dismissLoading();
                loadingView.showFailed(flag);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestForumInit();
                    }
                });
            }

            // Calls the base onSuccess first. A ret of 0 counts as success; any other value is
            // shown as a failure.
            public void handleForumInit(final ForumInitEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (loadingView.isShowing())
                        loadingView.dismissLoading();
                    publishData = response.getData();
                    // With no sort section or no type list, the loading view is closed and the
                    // list simply stays empty.
                    if (publishData != null && publishData.getSort() != null) {
                        final
                        List<SortTypeEntity> types = publishData.getSort().getTypes();
                        if (types != null) {
                            //二级分类
                            sortTypes.addAll(types);
                            typeAdapter.notifyDataSetChanged();

                            // With a single type there is nothing to choose, so it is picked automatically
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (types.size() == 1) {
                                        if (StringUtils.isEmpty(changeFlag)) {
                                            //新增帖子
                                            Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                            intent.putExtra("fid", forumId);
                                            intent.putExtra("fname", forumName);
                                            intent.putExtra("type_position", 0);
                                            if (publishData != null) {
                                                intent.putExtra("PUBLISH_DATA", publishData);
                                            }
                                            intent.putExtra("edit_draft_forum", editDraftForum);
                                            intent.putExtra("edit_draft_database_id", editDraftId);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            //改变
                                            ForumInitState event = new ForumInitState();
                                            event.setFid(forumId);
                                            event.setFname(forumName);
                                            event.setState(1);
                                            event.setType(publishData.getType());
                                            event.setPublishData(publishData);
                                            event.setTypePosition(0);
                                            MyApplication.getBus().post(event);
                                            loadingDialog.dismiss();
                                            finish();
                                        }
                                    }
                                }
                            }, 300);
                        }
                    }
                } else {
                    if (loadingView.isShowing())
                        loadingView.dismissLoading();
                    // The server's non-zero ret takes the place of the request flag here.
                    loadingView.showFailed(response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestForumInit();
                        }
                    });
                }
            }
        });
    }

    /**
     * Back only closes the screen, without posting an event or opening the publish screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
