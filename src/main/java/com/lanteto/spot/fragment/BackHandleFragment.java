package com.lanteto.spot.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import backhandle.BackHandlerInterface;

/**
 * Base for fragments that claim the back press; the host activity must implement
 * BackHandlerInterface, otherwise nothing is registered.
 */
public abstract class BackHandleFragment extends Fragment {

    public BackHandlerInterface backHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once per creation; a host that is not a BackHandlerInterface leaves backHandler
        // null.
        if (getActivity() instanceof BackHandlerInterface) {
            backHandler = (BackHandlerInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on every start, so the most recently started fragment is announced to the host
        // each time it becomes visible.
        if (backHandler != null) {
            backHandler.setSelectedFragment(this);
        }
    }

    /**
     * Return true when the fragment consumed the back press.
     */
    public abstract boolean onBackPressed();

}
