/*
 * Displays the static function-introduction layout under its title; it has no logic of its own.
 */
package com.norterex.date.ui;

import android.os.Bundle;

import com.norterex.date.R;

public class FunctionIntroActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_intro);
		setTitleRes(R.string.function_intro_title);
	}

}
