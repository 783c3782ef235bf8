/*
 * Sets up every fragment page. onCreateView takes the host activity as context, inflates the
 * subclass layout without attaching it, binds the views and runs the three init hooks before
 * returning the view. startActivityWithAnim repeats the fade transition of BaseActivity through
 * the host activity.
 */
package com.renvidor.gamebox.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.amqr.loadhelplib.LoadHelper;

/**
 * Base of every page: inflates the layout, binds the views, then runs initViews, initListeners and
 * loadData in that order.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected LoadHelper loadHelper;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViews();
        initListeners();
        // Runs on every view creation, so a page whose view is destroyed and rebuilt loads its
        // data again.
        loadData();
        return view;
    }

    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        // The null check skips the animation when the fragment is no longer attached to an
        // activity.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
