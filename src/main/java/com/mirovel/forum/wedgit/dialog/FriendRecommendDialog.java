/*
 * Shows a bottom-anchored sheet that lists PaiHiData entries in a vertical RecyclerView driven by
 * a GreetAdapter. The constructor inflates the layout and sizes the window to the screen width
 * with wrapped height, then builds the list. showWithData hands the uid and list to the adapter
 * and only then shows the dialog. A tap that reaches the root layout closes the sheet.
 */
package com.mirovel.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirovel.forum.R;
import com.mirovel.forum.entity.pai.PaiHiEntity;
import com.mirovel.forum.util.DensityUtil;
import com.mirovel.forum.wedgit.adapter.GreetAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendDialog extends Dialog {

    private RecyclerView recyclerView;
    private GreetAdapter adapter;
    /**
     * Starts empty and is handed to the adapter at construction; later data arrives through the
     * adapter's replaceData, not through this field.
     */
    private List<PaiHiEntity.PaiHiData> items;

    private View contentView;
    private RelativeLayout rootLayout;

    /**
     * Passed unchanged into GreetAdapter; the dialog reads it nowhere else.
     */
    private String recommendSource;

    private Context context;

    public FriendRecommendDialog(Context context, String recommendSource) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.recommendSource = recommendSource;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pai_friend_recommend, null);
        setContentView(contentView);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Uses the full screen width and wrap-content height, so the sheet spans edge to edge and
        // its height follows its rows.
        window.setLayout(DensityUtil.getScreenWidth(this.context), LinearLayout.LayoutParams.WRAP_CONTENT);

        items = new ArrayList<>();

        // Must run after items is created, because the adapter is built from that list.
        initView();
    }

    private void initView() {
        adapter = new GreetAdapter(context, items, recommendSource);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_view);

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Loads the data into the adapter before show(), so the list is already filled when the window
     * appears.
     */
    public void showWithData(int uid, List<PaiHiEntity.PaiHiData> items) {
        adapter.replaceData(uid, items);

        show();
    }
}
