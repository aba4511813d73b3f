/*
 * Stand-in for the maker's library (com.equalearning.*), which can't be had: a plain session list
 * that only says who is signed in. Leaving it gives RESULT_OK.
 */
package com.equalearning.api;

import android.os.Bundle;
import android.widget.TextView;

import com.equalearning.core.BaseActivity;

public class SessionListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity();
    }

    @Override
    public void InitImpl() {
        TextView text = new TextView(this);
        text.setText("Sessions of " + getIntent().getStringExtra("userName"));
        setContentView(text);
        setResult(RESULT_OK);
    }
}
