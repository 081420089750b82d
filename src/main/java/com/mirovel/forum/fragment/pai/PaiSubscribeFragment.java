/*
 * Hosts Pai24hActiveFragment and PaiTotalActiveFragment in one container and switches between them
 * from a TabLayout built from tabTitles. Positions 0 and 1 are the only ones handled. The first
 * fragment is added at setup; the second is created the first time tab 1 is selected. After that,
 * switching tabs only hides one fragment and shows the other, so both instances remain. A Comment
 * event from the bus selects the first tab.
 */
package com.mirovel.forum.fragment.pai;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;

import com.mirovel.forum.MyApplication;
import com.mirovel.forum.R;
import com.mirovel.forum.base.BaseFragment;
import com.mirovel.forum.event.Comment;

public class PaiSubscribeFragment extends BaseFragment {

    @BindView(R.id.subscribe_tabLayout)
    TabLayout subscribe_tabLayout;

    Pai24hActiveFragment active24hFragment;
    PaiTotalActiveFragment totalActiveFragment;
    FragmentManager fragmentManager;
    TabLayout.Tab firstTab;
    /**
     * Index of the tab the listener last handled, 0 or 1.
     */
    private int selectedPosition;
    String[] tabTitles;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paisubscribe;
    }

    @Override
    protected void initFragment() {
        // Tabs are added before the listener is attached, so adding them does not run the
        // fragment-switching code.
        setupTabs();
        setupTabListener();
    }

    private void setupTabs() {

        for (int i = 0; i < tabTitles.length; i++) {
            subscribe_tabLayout.addTab(subscribe_tabLayout.newTab().setText(tabTitles[i]));
        }

        firstTab = subscribe_tabLayout.getTabAt(0);
        fragmentManager = getFragmentManager();
        active24hFragment = new Pai24hActiveFragment();
        fragmentManager.beginTransaction()
                .add(R.id.fragment_participate_container, active24hFragment)
                .commit();
        // Registered here and unregistered in onDestroyView, so onEvent receives Comment events
        // only while the view exists.
        MyApplication.getBus().register(this);
    }

    private void setupTabListener() {
        subscribe_tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {

                    // Each branch hides the other fragment before showing its own, leaving only
                    // one visible in the shared container.
                    case 0:
                        if (totalActiveFragment != null) {
                            fragmentManager.beginTransaction()
                                    .hide(totalActiveFragment)
                                    .commit();
                        }
                        if (active24hFragment == null) {
                            fragmentManager.beginTransaction()
                                    .add(R.id.fragment_participate_container, active24hFragment)
                                    .commit();
                        } else {
                            fragmentManager.beginTransaction()
                                    .show(active24hFragment)
                                    .commit();
                        }
                        selectedPosition = 0;

                        break;

                    case 1:
                        if (active24hFragment != null) {
                            fragmentManager.beginTransaction()
                                    .hide(active24hFragment)
                                    .commit();
                        }

                        // Created on the first visit to tab 1; later visits only show the existing
                        // instance.
                        if (totalActiveFragment == null) {
                            totalActiveFragment = new PaiTotalActiveFragment();
                            fragmentManager.beginTransaction()
                                    .add(R.id.fragment_participate_container, totalActiveFragment)
                                    .commit();
                        } else {
                            fragmentManager.beginTransaction()
                                    .show(totalActiveFragment)
                                    .commit();
                        }
                        selectedPosition = 1;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Any Comment event moves to the first tab; if that tab is already selected, TabLayout reports
     * a reselection, which the listener ignores.
     */
    public void onEvent(Comment comment) {
        firstTab.select();
    }

}
