/*
 * Base for fragments that inflate the layout given by getLayoutId, bind it with ButterKnife and
 * then call loadData from onActivityCreated, which runs after onCreateView each time the view is
 * created, so subclasses can use bound views there. Bindings are released in onDestroyView, and
 * visibility hints are only logged.
 */
package com.lanteto.spot.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import util.Logger;

public abstract class BaseLazyFragment extends Fragment {

    public Unbinder unbinder;
    public View rootView;
    public int hasLoaded = 0;
    public Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        context = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle instanceState) {
        super.onActivityCreated(instanceState);
        loadData();
    }

    public abstract void loadData();

    public abstract int getLayoutId();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is null only if onCreateView never ran; unbinding here drops view references when
        // the view is destroyed while the fragment lives on.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log(getClass().getSimpleName() + ":" + isVisibleToUser);
    }
}
