/*
 * Lets the user choose a birthday, previews the resulting age and zodiac sign, and returns the
 * date to the caller. start passes the current birth under BIRTH_KEY with request code 3. Tapping
 * the date opens a DatePickerDialog whose selection replaces birth and refreshes the preview. Save
 * returns birth with result code 3 only if the age check passes, otherwise it shows a toast and
 * stays open.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.dialog.DatePickerDialog;

import app.util.ZodiacUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class EditBirthDayActivity extends BaseAppCompatActivity {

	/**
	 * The same key carries the starting birthday in and the chosen birthday back out.
	 */
	public static final String BIRTH_KEY = "BIRTH";

	private TextView constellationText,ageText,birthText;
	private DatePickerDialog birthDayPicker;

	private String birth;

	public static void start(Activity activity, String userBirth) {
		Intent intent = new Intent();
		intent.setClass(activity, EditBirthDayActivity.class);
		intent.putExtra(BIRTH_KEY, userBirth);
		activity.startActivityForResult(intent, 3);
	}

	@Override
	public void handleMessage(String event) {
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		birth = getIntent().getStringExtra(BIRTH_KEY);

		setTitleText(getString(R.string.aml_title_change_birthday));
		setStatusBar(true, R.color.transparent_base);
		setRightText("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断是否满18岁
				long seconds = AppUtils.parseDateToSeconds(birth, "yyyy-MM-dd");
				// A result of 0 skips the adult check, so birth is returned as it stands.
				boolean isAdult = (seconds == 0) || AppUtils.isAdult(seconds);
				if (isAdult) {
					Intent intent = new Intent();
					intent.putExtra(BIRTH_KEY, birth);
					setResult(3, intent);
					finish();
				} else {
					AppUtils.showLongToast(getString(R.string.aml_tip_no_18_old));
				}
			}
		});

		birthText = findViewById(R.id.tvBirth);
		ageText = (TextView) findViewById(R.id.tvOld);
		constellationText = (TextView) findViewById(R.id.tvXingzuo);
		birthText.setOnClickListener(this);

		refreshDisplay();
	}

	/**
	 * Expects yyyy-MM-dd. Age counts whole years: 1990-12-31 gives 33 until 2024-12-31. On a parse
	 * failure, age and zodiac keep their old text but the raw string is
	 * still shown.
	 */
	private void refreshDisplay() {
		// With no birthday, every text view keeps its layout default.
		if(TextUtils.isEmpty(birth)){
			return;
		}
		try{
			// 格式：yyyy-MM-dd
			String[] values = birth.split("-");
			int year = Integer.parseInt(values[0]);
			int month = Integer.parseInt(values[1]);
			int day = Integer.parseInt(values[2]);
			// Calendar.MONTH is zero-based, hence the +1. Example: if birth month is 6, day 15 and
			// today is month 3, the year difference drops by one; on month 6, day 15 it stays.
			int age = AppUtils.getCurrentYear() - year;
			java.util.Calendar today = java.util.Calendar.getInstance();
			if (today.get(java.util.Calendar.MONTH) + 1 < month
					|| (today.get(java.util.Calendar.MONTH) + 1 == month && today.get(java.util.Calendar.DAY_OF_MONTH) < day)) {
				age--;
			}
			ageText.setText(getString(R.string.aml_str_format_age, age));
			constellationText.setText(ZodiacUtils.getZodiacSign(month, day));
		}catch (Exception ignored){
		}
		birthText.setText(birth);
	}



	@Override
	public void noFastClick(View v) {
		super.noFastClick(v);
		if (v.getId() == R.id.tvBirth) {
			// Created on first tap and reused; each confirmed date overwrites birth before the
			// preview is redrawn.
			if (birthDayPicker == null) {
				birthDayPicker = new DatePickerDialog(getActivity())
						.setConfirmListener(new DatePickerDialog.DateCallback() {
							@Override
							public void onDateSelected(String dateString) {
								birth = dateString;
								refreshDisplay();
							}
						});
			}
			birthDayPicker.show();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_birthday;	
	}
}
