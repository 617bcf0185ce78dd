/*
 * Lets the user edit a nickname prefilled from the caller and sends it back on save. The same NAME
 * extra key carries the value in and out, and a blank entry keeps the screen open with a toast.
 */
package com.example.moliao.activity;

import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * Nickname editor. It returns the new nickname to the caller with result code 2 under NAME.
 */
public class EditNickNameActivity extends BaseAppCompatActivity {

	private EditText nameEdit;

	public static void start(Activity activity, String nickname) {
		Intent intent = new Intent();
		intent.setClass(activity, EditNickNameActivity.class);
		intent.putExtra("NAME", nickname);
		// Request code 2 is what the callers' onActivityResult matches.
		activity.startActivityForResult(intent, 2);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_nickname;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setTitleText(getString(R.string.aml_title_change_nickname));
		setStatusBar(true, R.color.transparent_base);
		nameEdit = findViewById(R.id.etName);
		// A missing NAME extra gives null, which shows an empty field.
		nameEdit.setText(getIntent().getStringExtra("NAME"));
		setRightText(getString(R.string.aml_title_right_save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming first means "   " counts as empty, so it is rejected rather than
				// returned.
				String name = nameEdit.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					AppUtils.showToast(getString(R.string.aml_tip_input_nick_name));
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("NAME", name);
				// The result code is 2, not RESULT_OK, so callers must compare resultCode against
				// 2 to pick up the name.
				setResult(2, intent);
				finish();
			}
		});
	}

	@Override
	public void handleMessage(String event) {
	}
}
