/*
 * Hosts PaiFriendFragment in a container and decides where the back key goes. initViews copies the
 * launching intent's extras, adds isFromActivity and passes them to the fragment. It also records
 * in isFromAppContext whether back should open MainTabActivity in a new task before finishing,
 * which onBackPressed applies.
 */
package com.mirovel.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mirovel.forum.MainTabActivity;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseActivity;
import com.mirovel.forum.fragment.pai.PaiFriendFragment;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;

/**
 * 觅友
 */

public class PaiFriendActivity extends BaseActivity implements SceneRestorable {
    private Unbinder unbinder;
    private boolean isFromAppContext = false;


    @Override
    protected void initWindow() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        // The unbinder kept here is released in onDestroy.
        unbinder = ButterKnife.bind(this);

        try {


            Bundle b = null;
            if (getIntent() != null) {
                b = getIntent().getExtras();



                isFromAppContext = getIntent().getBooleanExtra("isFromAppContext", false);

                // For an ACTION_VIEW launch the extra is overridden: as task root there is nothing
                // behind this screen, so back must open the main screen.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    if (isTaskRoot()) {
                        isFromAppContext = true;
                    } else {
                        isFromAppContext = false;
                    }
                }
            }


            // Without extras the fragment still gets a bundle, so isFromActivity is always
            // present.
            if (b == null) b = new Bundle();
            b.putBoolean("isFromActivity", true);
            loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(b));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if fragment setup threw, because the catch only prints the trace.
        setSlidrCanBack();
    }



    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        if (isFromAppContext) {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onReturnSceneData(Scene scene) {
    }
}
