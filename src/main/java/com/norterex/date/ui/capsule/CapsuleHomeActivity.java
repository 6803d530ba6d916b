/*
 * Shows the capsule home layout under its title and hands clicks on the capsule text view to a
 * HomeClickListener bound to this activity.
 */
package com.norterex.date.ui.capsule;

import android.os.Bundle;

import com.norterex.date.R;
import com.norterex.date.ui.BaseActivity;

public class CapsuleHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capsule_home);
        setTitleRes(R.string.title_my_capsule);

        findViewById(R.id.capsule_text).setOnClickListener(new HomeClickListener(this));
    }


}
