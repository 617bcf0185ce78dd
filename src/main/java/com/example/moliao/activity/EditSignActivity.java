/*
 * One editor screen reused for several profile fields: the caller supplies the starting value,
 * hint, title, length cap and request code, and on save the trimmed text goes back under
 * RESULT_KEY with RESULT_OK. Unlike the nickname editor it returns empty text too.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * One-line text editor (signature, school, own occupation). It returns the text with RESULT_OK
 * under RESULT_KEY.
 */
public class EditSignActivity extends BaseAppCompatActivity {

	private EditText valueEdit;

	/**
	 * The request code is the caller's choice, so one caller can tell apart several fields edited
	 * through this screen.
	 */
	public static void start(Activity activity, String value, String hint, String title, int maxLength, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, EditSignActivity.class);
		intent.putExtra("VALUE", value);
		intent.putExtra("HINT", hint);
		intent.putExtra("TITLE", title);
		intent.putExtra("MAX_LENGTH", maxLength);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_sign;
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setTitleText(getIntent().getStringExtra("TITLE"));
		setStatusBar(true, R.color.transparent_base);
		valueEdit = findViewById(R.id.etSign);
		// The cap defaults to 30 when MAX_LENGTH is absent. The filter is set before setText, so
		// it also applies to the prefilled value: a 40-character value with a cap of 30 shows only
		// its first 30 characters.
		valueEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getIntent().getIntExtra("MAX_LENGTH", 30))});
		valueEdit.setHint(getIntent().getStringExtra("HINT"));
		valueEdit.setText(getIntent().getStringExtra("VALUE"));
		setRightText(getString(R.string.aml_title_right_save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// There is no empty check here, so clearing the field returns "" with RESULT_OK.
				intent.putExtra("RESULT_KEY", valueEdit.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void handleMessage(String event) {
	}
}
