/*
 * Builds the action rows of a thread's share dialog. The constructor fixes an ordered list of
 * integer action ids, and onBindViewHolder turns each id into an icon, a label and a click
 * handler. Most clicks report back to the owning screen by posting Message objects to the supplied
 * Handler. Collect and delete go through ForumPostApi and react only when the server answers ret
 * 0. The view-author and sort rows keep their state in viewAll and sortAsc. Callers may preset
 * these flags through setters, and each click flips its flag, requests a rebind and sends the new
 * value in arg1.
 */
package com.mirovel.forum.wedgit.share2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.activity.LoginActivity;
import com.mirovel.forum.activity.ReportActivity;
import com.mirovel.forum.activity.WebviewActivity;
import com.mirovel.forum.api.ForumPostApi;
import com.mirovel.forum.callback.ApiUrls;
import com.mirovel.forum.callback.ResultCallback2;
import com.mirovel.forum.entity.SimpleReplyEntity;
import com.mirovel.forum.entity.forum.ForumShareEntity;
import com.mirovel.forum.util.LogUtil;
import com.mirovel.forum.util.StringUtils;
import com.mirovel.forum.util.UserManager;
import com.mirovel.forum.wedgit.CustomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's meaning comes from its action id, not from its position, so the same layout serves
 * every action.
 */
public class ForumShareAdapter extends RecyclerView.Adapter<ForumShareAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * One entry per row, in display order. Ids 7 and 8, when present, are added first, so they
     * push every other row down.
     */
    private List<Integer> actionIds;
    private ForumPostApi<SimpleReplyEntity> forumRequest;
    private Handler handler;
    private ForumShareEntity shareEntity;
    /**
     * Collect value sent by the next collect-row click: 1 when the thread is not collected yet, 0
     * when it already is. It is reassigned each time row id 0 is bound from
     * shareEntity.getIsCollect().
     */
    private int collectTarget = 0;
    /**
     * True while the view-author row shows its view-all label. Its click flips it, and setViewAll
     * presets it.
     */
    private boolean viewAll = false;
    /**
     * Toggle behind the sort row's label. It works like viewAll but for the sort action.
     */
    private boolean sortAsc = false;


    /**
     * The row list is decided once, here. For example, an admin who is also a deletable author
     * gets [7, 8, 0, 1, 2, 3, 4, 5, 6], which is nine rows. A plain user gets [0, 1, 2, 3, 4, 5,
     * 6], which is seven rows.
     */
    public ForumShareAdapter(Context context, Handler handler, ForumShareEntity shareEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.shareEntity = shareEntity;
        forumRequest = new ForumPostApi<>();
        this.actionIds = new ArrayList<>();

        // 管理条目只对管理员显示，删除条目只对可删除的作者本人显示
        if (MyApplication.getInstance().getIsAdmin()) {
            actionIds.add(7);
        }

        // The delete row needs two things: the server flag can_del equal to 1, and a logged-in uid
        // equal to the thread's author id.
        if (shareEntity.getCan_del() == 1 && UserManager.getInstance().getUid() == shareEntity.getAuthorId()) {
            actionIds.add(8);
        }

        actionIds.add(0);
        actionIds.add(1);
        actionIds.add(2);
        actionIds.add(3);
        actionIds.add(4);
        actionIds.add(5);
        actionIds.add(6);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_share_dialog_detail, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The divider appears only on the last row, and not when the list has a single row. With
        // seven rows only position 6 shows it. The explicit GONE in the other branch is needed
        // because holders are recycled and may carry a visible divider from an earlier bind.
        if (position != 0 && position + 1 == actionIds.size()) {
            LogUtil.logDebug("onBindViewHolder", "position: " + position + "; setVisible");
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
            LogUtil.logDebug("onBindViewHolder", "position: " + position + "; setGone");
        }

        // Branches on the stored action id, so a row keeps its behaviour wherever the optional ids
        // shift it.
        switch (actionIds.get(position)) {
            case 0:
                // Only the values 1 and 0 are handled. Any other value leaves collectTarget and
                // the recycled holder's label as they were.
                int finalCollect = shareEntity.getIsCollect();
                if (finalCollect == 1) {
                    // 可取消收藏
                    collectTarget = 0;
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    viewHolder.iconView.setImageURI(uri);
                    viewHolder.titleView.setText(context.getString(R.string.forum_uncollect));

                } else if (finalCollect == 0) {
                    // 可收藏
                    collectTarget = 1;
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    viewHolder.iconView.setImageURI(uri);
                    viewHolder.titleView.setText(context.getString(R.string.forum_collect));
                }

                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                // A logged-in user triggers requestCollect with the current collectTarget; a
                // logged-out user is sent to LoginActivity and no request is made.
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserManager.getInstance().isLogin()) {
                            try {
                                // The tid is kept as a String in the entity and parsed on every
                                // click. A non-numeric tid lands in the catch block and shows a
                                // toast instead of sending a request.
                                int tid = Integer.valueOf(shareEntity.getTid());
                                requestCollect(tid, collectTarget);
                            } catch (NumberFormatException ne) {
                                ne.printStackTrace();
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                if (viewAll) {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    viewHolder.iconView.setImageURI(uri);
                    viewHolder.titleView.setText(context.getString(R.string.forum_view_all));
                } else {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    viewHolder.iconView.setImageURI(uri);
                    viewHolder.titleView.setText(context.getString(R.string.forum_view_author));
                }
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                // The flag is flipped before the message goes out, so arg1 carries the new state:
                // 1 when the list switches to author-only, 0 when it switches back. The row is
                // then rebound so its label follows the flag.
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message msg = new Message();
                        if (viewAll) {
                            msg.arg1 = 0;
                            viewAll = false;

                        } else {
                            viewAll = true;
                            msg.arg1 = 1;
                        }
                        notifyItemChanged(1);
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
                break;
            case 2:
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
                Uri uri1 = Uri.parse("res://" + context.getPackageName() + "");
                viewHolder.iconView.setImageURI(uri1);
                viewHolder.titleView.setText(context.getString(R.string.forum_to_page));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only posts empty message 5; no adapter state changes.
                        handler.sendEmptyMessage(5);
                    }
                });
                break;
            case 3:
                Uri uri2 = Uri.parse("res://" + context.getPackageName() + "");
                viewHolder.iconView.setImageURI(uri2);
                viewHolder.titleView.setText(context.getString(R.string.forum_report));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Message 1 is posted before the login and tid checks, so it is sent even
                        // when the click ends at the login screen or at the empty-tid toast.
                        handler.sendEmptyMessage(1);
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        // An empty tid stops here. A non-empty but non-numeric tid is caught below
                        // when Integer.valueOf throws.
                        if (StringUtils.isEmpty(shareEntity.getTid())) {
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            Intent intent = new Intent(context, ReportActivity.class);
                            // The report screen receives the author as user_id, the parsed thread
                            // id as belong_id, and the fixed value 1 for both belong_type and
                            // type.
                            intent.putExtra("user_id", shareEntity.getAuthorId());
                            intent.putExtra("belong_type", 1);
                            intent.putExtra("type", 1);
                            intent.putExtra("belong_id", Integer.valueOf(shareEntity.getTid()));
                            context.startActivity(intent);
                        } catch (NumberFormatException ne) {
                            ne.printStackTrace();
                            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case 4:
                if (sortAsc) {
                    Uri uri3 = Uri.parse("res://" + context.getPackageName() + "");
                    viewHolder.iconView.setImageURI(uri3);
                    viewHolder.titleView.setText(context.getString(R.string.forum_sort_asc));

                } else {
                    Uri uri3 = Uri.parse("res://" + context.getPackageName() + "");
                    viewHolder.iconView.setImageURI(uri3);
                    viewHolder.titleView.setText(context.getString(R.string.forum_sort_desc));
                }
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mirrors the view-all toggle with what = 4. arg1 is 1 when sortAsc
                        // becomes true and 0 when it becomes false.
                        Message msg = new Message();
                        msg.what = 4;
                        if (sortAsc) {
                            msg.arg1 = 0;
                            sortAsc = false;
                        } else {
                            msg.arg1 = 1;
                            sortAsc = true;
                        }
                        notifyItemChanged(4);
                        handler.sendMessage(msg);
                    }
                });
                break;
            case 5:
                Uri uri3 = Uri.parse("res://" + context.getPackageName() + "");
                viewHolder.iconView.setImageURI(uri3);
                viewHolder.titleView.setText(context.getString(R.string.forum_refresh));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posts empty message 2 and changes nothing locally.
                        handler.sendEmptyMessage(2);
                    }
                });
                break;
            case 6:
                Uri uri4 = Uri.parse("res://" + context.getPackageName() + "");
                viewHolder.iconView.setImageURI(uri4);
                viewHolder.titleView.setText(context.getString(R.string.forum_copy_url));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE); //获取剪贴板管理器
                        // When the entity has no link, the copied text falls back to
                        // ApiUrls.URL_THREAD_DETAIL followed by the tid. A tid of 42 with an empty
                        // link copies URL_THREAD_DETAIL + "42".
                        String forumUrl = shareEntity.getLink();   // 帖子链接
                        ClipData clip = ClipData.newPlainText("label", ""
                                + (StringUtils.isEmpty(forumUrl) ? (ApiUrls.URL_THREAD_DETAIL + shareEntity.getTid()) : forumUrl));
                        clipboard.setPrimaryClip(clip);
                        handler.sendEmptyMessage(1);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case 7:
                Uri uri5 = Uri.parse("res://" + context.getPackageName() + "");
                viewHolder.iconView.setImageURI(uri5);
                viewHolder.titleView.setText(context.getString(R.string.forum_manager));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_666666));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        // The admin page URL joins URL_ADMIN_THREAD, the tid, "&uid=" and the
                        // author id, and WebviewActivity receives it under the "url" extra.
                        String url = ApiUrls.URL_ADMIN_THREAD + "" + shareEntity.getTid() + "&uid=" + shareEntity.getAuthorId();
                        LogUtil.logVerbose("admin_thread====>" + url);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
                break;
            case 8:
                Uri uri6 = Uri.parse("res://" + context.getPackageName() + "");
                viewHolder.iconView.setImageURI(uri6);
                viewHolder.titleView.setText(context.getString(R.string.forum_delete));
                // The delete label is drawn in red_error instead of the grey used by every other
                // row.
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.red_error));
                viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Message 1 is posted as soon as the row is tapped. The thread is deleted
                        // only after the dialog's OK button; cancel just dismisses.
                        handler.sendEmptyMessage(1);
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.showWithButtons("", "", "");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                requestDelete();
                            }
                        });
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;

        }
    }

    /**
     * Sends the entity's tid and its fid converted to a String. On ret 0 it shows a toast and
     * posts empty message 7. Any other ret shows the server's text. onError only defers to the
     * base callback.
     */
    private void requestDelete() {
        forumRequest.deleteThread(shareEntity.getTid(), shareEntity.getFid() + "", new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                handleResult(entity);
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }

            public void handleResult(SimpleReplyEntity entity) {
                switch (entity.getRet()) {
                    case 0:
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        handler.sendEmptyMessage(7);
                        break;
                    default:
                        Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * finalCollect is the target state, not the current one: 1 asks to collect and 0 asks to
     * uncollect. onBefore posts message 1 when the request starts. A non-zero ret changes nothing
     * and shows nothing.
     */
    private void requestCollect(int tid, final int finalCollect) {
        forumRequest.setThreadCollect(tid, finalCollect, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                handleResult(entity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleResult(SimpleReplyEntity entity) {
                if (entity.getRet() == 0) {
                    // The entity is updated before the rebind because onBindViewHolder derives
                    // both the label and collectTarget from getIsCollect. After a successful
                    // collect (1), the next bind sets collectTarget to 0.
                    shareEntity.setIsCollect(finalCollect);
                    notifyItemChanged(0);
                    String text = "";
                    if (finalCollect == 1) {
                        // 收藏帖子成功
                        text = "收藏帖子成功";
                    } else if (finalCollect == 0) {
                        // 取消收藏帖子成功
                        text = "取消收藏帖子成功";
                    }
                    Message msg = new Message();
                    // The handler receives the new collect state in arg1 under what = 6, and a
                    // toast confirms the result.
                    msg.arg1 = finalCollect;
                    msg.what = 6;
                    handler.sendMessage(msg);
                    Toast.makeText(context, "" + text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows actionIds, so addCopyLink and removeCopyLink change it directly.
        return actionIds.size();
    }


    /**
     * Caches the item_share_dialog_detail views once per holder. Binding sets every field again
     * because holders are reused across action ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View divider;
        SimpleDraweeView iconView;
        TextView titleView;
        LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.dialog_divier);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            titleView = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }


    /**
     * Only stores the flag and does not notify. The label changes on the next bind, so call it
     * before the list is shown or follow it with refresh().
     */
    public void setViewAll(boolean viewAll) {
        this.viewAll = viewAll;
    }

    /**
     * Same contract as setViewAll: the stored flag takes effect on the next bind.
     */
    public void setSortAsc(boolean sortAsc) {
        this.sortAsc = sortAsc;
    }

    /**
     * Appends id 6 at the end only when it is absent, so repeated calls add no duplicate. The full
     * refresh also moves the last-row divider.
     */
    public void addCopyLink() {
        if (!actionIds.contains(6)) {
            actionIds.add(6);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans the whole list and keeps the last index holding 6. pos stays -1 when the id is absent,
     * and then the list is left unchanged.
     */
    public void removeCopyLink() {
        int pos = -1;
        for (int i = 0; i < actionIds.size(); i++) {
            // The Integer element is unboxed for comparison with the int literal, so this compares
            // values rather than references.
            if (actionIds.get(i) == 6) {
                pos = i;
            }
        }
        if (pos > 0) {
            actionIds.remove(pos);
        }
        notifyDataSetChanged();
    }


    /**
     * Rebinds every row, for example after setViewAll or setSortAsc, or after shareEntity was
     * changed from outside.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
