/*
 * Hosts ParkSearchFragment and sends it the trimmed search text through NotificationCenter. This
 * happens each time the search link is tapped or the keyboard's search key is pressed. The
 * fragment is placed in onCreate into R.id.content_layout.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.fragment.ParkSearchFragment;

import foundation.base.activity.BaseActivity;
import foundation.notification.NotificationCenter;

/** 搜索停车场: the keyword goes to ParkSearchFragment as "search_park". */
public class FindParkByScriptActivity extends BaseActivity {
    private EditText etSearch;

    @Override
    protected View onCreateContentView() {
        View view = inflateContentView(R.layout.activity_find_park_by_script);
        etSearch = view.findViewById(R.id.etSearch);
        view.findViewById(R.id.tvSearch).setOnClickListener(this);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false so the keyboard handles them as usual; only the
            // search action runs search and reports the event as consumed.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search();
            return true;
        });
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索停车场");
        showBack();
        replaceFragment(R.id.content_layout, new ParkSearchFragment());
    }

    private void search() {
        // An empty keyword is posted as well; what it does is left to the listener.
        NotificationCenter.defaultCenter.postNotification("search_park", etSearch.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        search();
    }
}
