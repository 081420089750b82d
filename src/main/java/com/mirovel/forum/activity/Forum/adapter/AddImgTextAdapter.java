/*
 * Binds a list of text blocks into a RecyclerView for composing a post, where each block has an
 * editable field, a delete control and a horizontal image strip. The entity list is shared with
 * the caller by reference. Each holder's TextWatcher writes typed text back into that list, and
 * addEntity and removeEntityAt change the list and notify the view. Focus changes and requests to
 * hide the emoji panel go out over the application bus as ForumFilterState events tagged
 * "type_focus" or "type_hide_emoji". On bind, each block's image list gets an "add" placeholder
 * while it is below the configured upload limit, and the list is then handed to
 * ForumAddPhotoAdapter.
 */
package com.mirovel.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.entity.forum.AddImgTextEntity;
import com.mirovel.forum.entity.forum.ForumQiNiuKeyEntity;
import com.mirovel.forum.event2.ForumFilterState;
import com.mirovel.forum.util.RichTextUtils;
import com.mirovel.forum.util.StringUtils;

import java.util.List;

public class AddImgTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so adds, removes and text edits made here also change the caller's list.
     */
    private List<AddImgTextEntity> entities;
    private Context context;
    // 仅用于插入时设置焦点
    private boolean pendingFocus = false;
    /**
     * Set through setContentFocusable and read only when the list holds a single block, to decide
     * whether that block's field takes focus on bind.
     */
    private boolean focusEnabled;
    private Activity activity;

    public AddImgTextAdapter(Context context, List<AddImgTextEntity> list) {
        this.entities = list;
        this.context = context;
        // The cast means the context passed in must be an Activity, otherwise construction throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_img_text, parent, false);
        return new EditViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AddImgTextEntity entity = entities.get(position);

        final EditViewHolder viewHolder = (EditViewHolder) holder;

        final EditText currentEditText = viewHolder.editText;

        // Plain content is set first so the delete-control check below can read the field's text;
        // further down it is replaced with the emoji-rendered version.
        currentEditText.setText(entity.getInputContent());

        // With a single block there is nothing to delete, so the control is hidden, and a
        // "type_focus" event is posted on every bind so bus listeners get this field as their
        // anchor view even without a focus change.
        if (entities.size() == 1) {
            viewHolder.deleteLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(entity.getHintName())) {
                currentEditText.setHint(entity.getHintName());
            }
            if (focusEnabled) {
                currentEditText.setFocusable(true);
                currentEditText.setFocusableInTouchMode(true);
                currentEditText.requestFocus();
            }

            ForumFilterState event = new ForumFilterState();
            event.setTag("type_focus");
            event.setVisible(true);
            event.setAnchorView(currentEditText);
            MyApplication.getBus().post(event);
        } else {
            // Blocks after the first show the delete control only while their text is empty; once
            // text is typed, the holder's watcher hides it again.
            if (position != 0) {

                if (StringUtils.isEmpty(currentEditText.getText().toString())) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    currentEditText.setHint("输入内容");
                } else {
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.deleteLayout.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(entity.getHintName())) {
                    currentEditText.setHint(entity.getHintName());
                }
            }

            // pendingFocus is raised by addEntity and cleared by the first multi-block bind that
            // sees it, so only that bind requests focus and opens the keyboard after 500 ms, and
            // later binds do not take focus.
            if (pendingFocus) {
                currentEditText.setFocusable(true);
                currentEditText.setFocusableInTouchMode(true);
                currentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 500);
                pendingFocus = false;
            }
        }

        // The holder is stored as the delete control's tag so the click handler can read it back
        // from the clicked view.
        viewHolder.deleteLayout.setTag(viewHolder);
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On delete, the handler refreshes the list, removes this block's image URLs from
                // the application-wide image list, moves focus onto the field and clears it, then
                // removes the entity; any exception is printed and swallowed. The position used
                // here is the one captured at bind time.
                try {
                    notifyDataSetChanged();

                    List<ForumQiNiuKeyEntity> imagePath = entities.get(position).getImagePath();
                    if (imagePath != null && imagePath.size() > 0) {
                        for (int i = 0; i < imagePath.size(); i++) {
                            MyApplication.getAllImageList().remove(imagePath.get(i).getUrl());
                        }
                    }

                    EditViewHolder holder = (EditViewHolder) v.getTag();
                    currentEditText.setFocusable(true);
                    currentEditText.setFocusableInTouchMode(true);
                    currentEditText.requestFocus();
                    currentEditText.findFocus();
                    currentEditText.clearFocus();
                    removeEntityAt(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The bind position is stored under tag_position so code holding only the EditText can map
        // it back to its block.
        currentEditText.setTag(R.id.tag_position, position);
        /** 设置EditText的显示 */
        if (!StringUtils.isEmpty(entity.getInputContent().trim())) {
            CharSequence text = RichTextUtils.applyEmojiSpans(context, currentEditText, entity.getInputContent().trim());
            currentEditText.setText(text);
        } else {
            currentEditText.setText("");
        }
        // Places the cursor at the end of the text after it is reset.
        currentEditText.setSelection(currentEditText.getText().length(), currentEditText.getText().length());
        // When the field's content can scroll, the parent is asked not to intercept touches until
        // the finger lifts, so a drag scrolls the text instead of the list; returning false lets
        // the EditText still handle the touch itself.
        currentEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.tv_input_content) {
                    if (canScroll(currentEditText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });


        // Only gaining focus posts an event, carrying the block position as the page number and
        // the field as the anchor; losing focus posts nothing.
        currentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    ForumFilterState event = new ForumFilterState();
                    event.setTag("type_focus");
                    event.setVisible(hasFocus);
                    event.setPageNo(position);
                    event.setAnchorView(currentEditText);
                    MyApplication.getBus().post(event);
                }
            }
        });
        currentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏表情布局
                ForumFilterState event = new ForumFilterState();
                event.setTag("type_hide_emoji");
                MyApplication.getBus().post(event);
            }
        });
        // A new horizontal layout manager is attached to the image strip on every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.imageList.setLayoutManager(linearLayoutManager);

        // Example with an upload limit of 9: an empty list gets one "add" entry; 3 real images
        // become 4 entries with "add" last; 8 real images plus "add" make 9 entries, which is not
        // below the limit, so no second placeholder is added.
        if (entity.getImagePath().size() == 0) {
            ForumQiNiuKeyEntity bean = new ForumQiNiuKeyEntity();
            bean.setUrl("add");
            entity.getImagePath().add(bean);
        } else if (entity.getImagePath().size() < MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()) {
            if (!entity.getImagePath().get(entity.getImagePath()
                    .size() - 1).getUrl().equals("add")) {
                ForumQiNiuKeyEntity bean = new ForumQiNiuKeyEntity();
                bean.setUrl("add");
                entity.getImagePath().add(bean);
            }
        }

        // A new photo adapter is made on each bind and is given this block's position.
        ForumAddPhotoAdapter forumAddPhoto = new ForumAddPhotoAdapter(activity, entity.getImagePath(), position);
        viewHolder.imageList.setAdapter(forumAddPhoto);
        // Scrolls the strip to its last entry, which is the "add" placeholder whenever one is
        // present.
        viewHolder.imageList.scrollToPosition(entity.getImagePath().size() - 1);
    }

    /**
     * Rebinds a single row, for example after its entity's images change.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * notifyItemInserted is called with the new size, which is one past the last index; the
     * entity's real index is size - 1.
     */
    public void addEntity(AddImgTextEntity entity) {
        pendingFocus = true;
        entities.add(entity);
        notifyItemInserted(entities.size());
    }


    /**
     * Removes the entity, then rebinds the rows from the removed position onward so their
     * listeners capture their new indices.
     */
    public void removeEntityAt(int position) {
        entities.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, entities.size());
    }

    /**
     * The text watcher is attached once, when the holder is created, not on every bind.
     */
    private class EditViewHolder extends RecyclerView.ViewHolder {
        EditText editText;
        LinearLayout deleteLayout;
        RecyclerView imageList;

        public EditViewHolder(View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.tv_input_content);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            imageList = (RecyclerView) itemView.findViewById(R.id.rv_image);
            editText.addTextChangedListener(textWatcher);

        }

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Reads the holder's current adapter position rather than a bind-time index, so text
            // is stored into whichever entity the row shows now; for every block after the first
            // it also toggles the delete control by emptiness.
            @Override
            public void afterTextChanged(Editable s) {
                int position = EditViewHolder.this.getAdapterPosition();
                entities.get(position).setInputContent(s.toString());

                if (position != 0) {
                    if (StringUtils.isEmpty(s.toString())) {
                        deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        deleteLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
    }

    /**
     * Scroll range is the text layout height minus the visible content height. Example: layout
     * 300, view 200 with paddings 20 and 20 gives a visible height of 160 and a range of 140, so
     * the method returns true. Text shorter than the view gives a negative range, and with scrollY
     * 0 both tests fail.
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0)
            return false;
        return ((scrollY > 0) || (scrollY < scrollRange - 1));
    }

    /**
     * Only affects the single-block case in onBindViewHolder.
     */
    public void setContentFocusable(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }
}
