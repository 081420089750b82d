/*
 * Hides the base fragment's loading view and shows the integer argument "POSITION" in tv_text,
 * also writing it to the error log.
 */
package com.mirovel.forum.fragment.forum;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment{

    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected void initData() {
        loadingLayout.dismissLoadingView();
        // Without arguments the text view keeps whatever the layout set.
        if(getArguments() != null) {
            int position = getArguments().getInt("POSITION");
            Log.e("DEVTAG","当前:"+position);
            // Joining with "" turns the int into text; an int passed on its own to setText would
            // be read as a string resource id.
            tv_text.setText(""+position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_type;
    }
}
