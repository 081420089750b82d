/*
 * Base for pager tab fragments that supply a tab title and answer vertical scroll checks.
 */
package com.mirovel.forum.fragment.pai.b;

import com.mirovel.forum.base.BaseFragment;

public abstract  class PaiTabFragment extends  BaseFragment implements ru.noties.scrollable.CanScrollVerticallyDelegate {
    public abstract  String getTitle();
}
