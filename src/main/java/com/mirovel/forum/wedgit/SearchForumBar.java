/*
 * Builds a horizontal search bar in code: a back button, a single-line input that fills the
 * remaining width, and a search button. The search button and the keyboard action both call
 * onSearch with the current text. Tapping or focusing the input asks for the search history, and
 * every text change is reported. The back button goes to the back listener when searchBack is set;
 * otherwise it finishes the activity given by setActivity. Each listener and the activity are
 * null-checked, so none is required.
 */
package com.mirovel.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 搜索帖子的标题栏：返回、输入框、搜索。网页能后退时返回键让网页后退，否则关闭页面；
 * 点输入框回到搜索历史。
 */
public class SearchForumBar extends LinearLayout {

    private Activity activity;
    private EditText searchEdit;
    /**
     * Set by the page to say whether its web content can step back, and read on every back tap.
     */
    private boolean searchBack;
    private OnSearchListener onSearchListener;
    private OnSearchBackListener onSearchBackListener;

    public SearchForumBar(Context context) {
        this(context, null);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView backView = createButton("返回");
        searchEdit = new EditText(context);
        searchEdit.setHint("搜索帖子");
        searchEdit.setSingleLine();
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        TextView searchView = createButton("搜索");
        addView(backView);
        // Width 0 with weight 1 gives the input all the space the two buttons leave.
        addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(searchView);

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // searchBack alone is not enough. With no back listener, the tap falls through to
                // finishing the activity, and with no activity it does nothing.
                if (searchBack && onSearchBackListener != null) {
                    onSearchBackListener.onSearchBack();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only IME_ACTION_SEARCH, runs the search, and returning
                // true consumes the action.
                search();
                return true;
            }
        });
        searchEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap on an unfocused EditText only gives it focus, which the focus
                // listener handles; later taps arrive here as clicks.
                showHistory();
            }
        });
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHistory();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for programmatic changes, so setSearchText reports the new text
                // too.
                if (onSearchListener != null) {
                    onSearchListener.onTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private TextView createButton(String text) {
        TextView button = new TextView(getContext());
        // 12dp in pixels by density, e.g. 36px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        return button;
    }

    private void search() {
        if (onSearchListener != null) {
            onSearchListener.onSearch(getSearchText());
        }
    }

    private void showHistory() {
        if (onSearchListener != null) {
            onSearchListener.onShowHistory();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 网页能否后退
     */
    public void setSearchBack(boolean searchBack) {
        this.searchBack = searchBack;
    }

    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    public void setSearchText(String text) {
        searchEdit.setText(text);
        // Puts the cursor at the end of the new text.
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /**
     * 结果页加载完，输入框失去焦点
     */
    public void onLoadFinished() {
        // Dropping focus means the next tap on the input regains focus and shows the history
        // again.
        searchEdit.clearFocus();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setOnSearchBackListener(OnSearchBackListener onSearchBackListener) {
        this.onSearchBackListener = onSearchBackListener;
    }

    public interface OnSearchListener {
        void onSearch(String keyword);

        void onTextChanged(String s);

        void onShowHistory();
    }

    public interface OnSearchBackListener {
        void onSearchBack();
    }
}
