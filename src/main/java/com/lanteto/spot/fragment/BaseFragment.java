/*
 * Shared base for fragments that build their view through inflateLayout, which inflates a layout
 * at most once, binds annotated fields and can hand the same view back.
 */
package com.lanteto.spot.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public class BaseFragment extends Fragment {
    public View rootView;
    public Context context;

    public void inflateLayout(@NonNull LayoutInflater inflater, @LayoutRes int layoutId, @Nullable ViewGroup container) {
        context = getActivity();
        if (rootView == null)
            rootView = inflater.inflate(layoutId, null);

        ButterKnife.bind(this, rootView);
        // The cached view may still sit in an earlier container, and it must be detached before
        // onCreateView returns it so it can be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
            parent.removeView(rootView);
    }

    public void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }
}
