package com.lanteto.spot.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.fragment.ToolsQueryPostCodeFragment;
import com.lanteto.spot.fragment.ToolsQueryResultFragment;

/**
 * Base of the look-up result screen: a title bar, the query input with its search button, and
 * below them the fragment that shows the answer of the last query. A subclass fills in the data
 * (initData) and names the label (title) and the input's hint.
 */
public abstract class BaseQueryActivity extends BaseActivity {
    public ImageView actionReturn;
    public TextView actionTitle;
    public EditText ediText;
    public ImageButton bthSeek;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_query_result);
        initStatusBar();
        actionReturn = findViewById(R.id.action_return);
        actionTitle = findViewById(R.id.action_title);
        ediText = findViewById(R.id.edi_text);
        bthSeek = findViewById(R.id.bth_seek);
        actionReturn.setOnClickListener(v -> finish());
        // initData runs before the label and hint are read, so a subclass may set up there what
        // getQueryLabel and getQueryHint return.
        initData();
        actionTitle.setText(getQueryLabel());
        ediText.setHint(getQueryHint());
    }

    public abstract void initData();

    public abstract String getQueryLabel();

    public abstract String getQueryHint();

    /**
     * Leading and trailing spaces are dropped, so input of only spaces gives an empty string.
     */
    public String getInputText() {
        return ediText.getText().toString().trim();
    }

    /** A phone (type 2) or IP (type 1) look-up: its rows replace what is shown. */
    public void queryLocation(int type, String value) {
        showResult(new ToolsQueryResultFragment(), type, value);
    }

    /** The postcodes of the areas matching a city (type 3), page by page. */
    public void queryPostcode(int type, String value) {
        showResult(new ToolsQueryPostCodeFragment(), type, value);
    }

    /**
     * Each call replaces whatever fl_result held. The fragment finds the query under "query_type"
     * and "query_value" in its arguments.
     */
    public void showResult(Fragment fragment, int type, String value) {
        Bundle arguments = new Bundle();
        arguments.putInt("query_type", type);
        arguments.putString("query_value", value);
        fragment.setArguments(arguments);
        // commitAllowingStateLoss does not throw when a query lands after the state was saved, but
        // that replacement may then be missing after a restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_result, fragment)
                .commitAllowingStateLoss();
    }
}
