/*
 * Shows and edits the user's basic profile: nickname, birthday, signature, region, and five detail
 * fields (height, emotion, education, income, occupation). initViews labels each row, wires its
 * click and the Save button, then calls loadUserData, which fetches the profile, stores it in
 * UserSession and fills the rows. Row clicks do one of two things: they open a picker dialog that
 * writes into userInfo in place, or they start another activity whose result onActivityResult
 * copies into the local string fields. Both paths set dataChanged. submitChanges sends the local
 * strings plus the userInfo fields in one request. Back and the left nav region both go through
 * confirmExit, which asks before discarding unsaved edits.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.AppUtils;

import app.dialog.FeePickerDialog2;
import app.dialog.SureEditDialog;

import org.greenrobot.eventbus.EventBus;

import app.session.UserSession;

import app.util.OptionLists;
import app.util.PromoManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.model.moliao.EditEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class EditBaseActivity extends BaseAppCompatActivity {
	
	private View nickNameLayout,birthDayLayout,signLayout,addressLayout,heightLayout,emotionLayout,educationLayout,incomeLayout,occupationLayout;
	private TextView nicknameName;
	private TextView nicknameValue;
	private TextView birthDayName;
	private TextView birthDayValue;
	private TextView signName;
	private TextView signValue;
	private TextView addressName;
	private TextView addressValue;
	private TextView heightName;
	private TextView heightValue;
	private TextView emotionName;
	private TextView emotionValue;
	private TextView educationName;
	private TextView educationValue;
	private TextView incomeName;
	private TextView incomeValue;
	private TextView occupationName;
	private TextView occupationValue;

	private String nickname;
	private String signature;
	private String birth;
	private String region;
	
	private FeePickerDialog2 emotionPicker;
	private FeePickerDialog2 educationPicker;
	private FeePickerDialog2 incomePicker;
	private FeePickerDialog2 heightPicker;

	/**
	 * True while the profile request is in flight, so retries from submitChanges and noFastClick
	 * never start a second load.
	 */
	private boolean loading = false;

	/**
	 * Null until the first successful load; while it is null, row clicks and saving only show a
	 * wait toast.
	 */
	private MyMainEntity.DataBean dataBean;
	/**
	 * Holds the detail fields that the pickers and the occupation result edit directly; replaced
	 * by an empty UserInfo when the response has no contact info, so later setters always have a
	 * target.
	 */
	private MyMainEntity.DataBean.UserInfo userInfo;

	/**
	 * Set by any accepted edit and cleared only by a successful save; confirmExit uses it to
	 * decide whether to ask before leaving.
	 */
	private boolean dataChanged = false;
	/**
	 * Guards against sending a second update while one is pending; reset on both success and
	 * failure.
	 */
	private boolean submitting = false;

	/**
	 * Uses plain startActivity with no request code, so this screen returns nothing to its caller.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, EditBaseActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Both callbacks clear loading and hide the progress view first, so a failed or empty response
	 * leaves the screen ready for another attempt.
	 */
	private void loadUserData() {
		showLoading();
		loading = true;

		ApiClient.request(ApiClient.getService().getMyMain(), new ApiClient.ApiCallback<MyMainEntity>(getActivity()) {


			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				loading = false;
				hideLoading();
			}

			@Override
			public void onSuccess(@NonNull MyMainEntity entity) {
				loading = false;
				hideLoading();
				// 获取我的页面数据失败
				if (entity.getData() == null) {
					// dataBean keeps its previous value here, which is still null on a first load,
					// so edits stay blocked.
					return;
				}
				dataBean = entity.getData();
				UserSession.setUserData(dataBean);

				//获取用户信息
				if(dataBean.getContact()!=null && dataBean.getContact().getUserInfo()!=null) {
					userInfo= dataBean.getContact().getUserInfo();
					if (userInfo==null) {
						userInfo = new MyMainEntity.DataBean.UserInfo();
					}
				}
				else{
					userInfo = new MyMainEntity.DataBean.UserInfo();
				}



				//填充数据
				fillViews();
			}
		});
	}
	
	/**
	 * Nickname, signature, birth and region are read from UserSession, which loadUserData has just
	 * filled with the fetched dataBean. The detail fields come from the fetched userInfo.
	 */
	private void fillViews() {
		if (dataBean != null) {
			MyMainEntity.DataBean bean = UserSession.getUserData();
			nickname=bean.getNickname();
			signature=bean.getSignature();
			birth=bean.getBirth();
			region=bean.getRegion();

			MyEditActivity.setValueOrPlaceholder(nicknameValue, UserSession.getUserData().getNickname());
			MyEditActivity.setValueOrPlaceholder(birthDayValue, UserSession.getUserData().getBirth());
			MyEditActivity.setValueOrPlaceholder(signValue, UserSession.getUserData().getSignature());
			MyEditActivity.setValueOrPlaceholder(addressValue, UserSession.getUserData().getRegion());
			if(userInfo!=null){
				MyEditActivity.setValueOrPlaceholder(heightValue, userInfo.getHeight());
				MyEditActivity.setValueOrPlaceholder(emotionValue, userInfo.getEmotion());
				MyEditActivity.setValueOrPlaceholder(educationValue, userInfo.getEducation());
				MyEditActivity.setValueOrPlaceholder(incomeValue, userInfo.getYearIncome());
				MyEditActivity.setValueOrPlaceholder(occupationValue, userInfo.getOccupation());
			}
		}
	}

	/**
	 * With unsaved edits, the "go on" button has a null listener and only closes the dialog; the
	 * abandon button finishes without saving.
	 */
	private void confirmExit() {
		if (dataChanged) {
			new SureEditDialog(getActivity())
					.setTitleText(getString(R.string.aml_str_change_data))
					.setMessageText(getString(R.string.aml_str_cancel_change_data))
					.setSureButton(getString(R.string.aml_str_go_on), null)
					.setCancelButton(getString(R.string.aml_str_abandon), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					}).show();
		} else {
			finish();
		}
	}

	/**
	 * The checks run in order: a pending submit is refused first, then a missing profile triggers
	 * at most one reload; only after both does a request go out.
	 */
	private void submitChanges() {
		if (submitting) {
			AppUtils.showRepeatToast();
			return;
		}

		if (dataBean == null) {
			AppUtils.showToast("等等，数据正在飞奔赶来~");
			if (!loading) {
				loadUserData();
			}
			return;
		}

		// These defaults make any detail field with no value go to the server as an empty string,
		// including all five when userInfo is null.
		String height="";
		String emotion="";
		String education="";
		String yearIncome="";
		String occupation="";

		if(userInfo!=null){
			// TextUtils.isEmpty is true for both null and "", so a null getter result is sent as
			// "".
			height=TextUtils.isEmpty(userInfo.getHeight())?"":userInfo.getHeight();
			education=TextUtils.isEmpty(userInfo.getEducation())?"":userInfo.getEducation();
			emotion=TextUtils.isEmpty(userInfo.getEmotion())?"":userInfo.getEmotion();
			yearIncome=TextUtils.isEmpty(userInfo.getYearIncome())?"":userInfo.getYearIncome();
			occupation=TextUtils.isEmpty(userInfo.getOccupation())?"":userInfo.getOccupation();
		}


		showLoading("");
		submitting = true;

		// nickname, birth, signature and region are the values fillViews loaded unless a child
		// activity has since replaced them.
		ApiClient.request(ApiClient.getService().updateUserBasicInfo(nickname,birth,signature,region,height,emotion,education,yearIncome,occupation), new ApiClient.ApiCallback<EditEntity>(getActivity()) {

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				submitting = false;
				hideLoading();
			}

			@Override
			public void onSuccess(@NonNull EditEntity editEntity) {
				submitting = false;
				// dataChanged is cleared here so the success path never triggers the discard
				// prompt.
				dataChanged = false;
				hideLoading();

				// 保存资料成功
				AppUtils.showToast(getString(R.string.aml_tip_change_finish));

				// 通知我的页面数据发生变化
				EventBus.getDefault().post("RELOAD_MY_INFO");

				finish();
				
				// The reward prompt runs after finish() has been called, and only when the
				// response carries data with a task name and reward.
				if(editEntity.getData()!=null){
					PromoManager.showRedPacket(editEntity.getData().getTaskName(),editEntity.getData().getTaskReward());
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_base_data;	
	}

	@Override
	public void handleMessage(String event) {
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setStatusBar(true, R.color.transparent_base);
		setTitleText("基本资料");
		nickNameLayout = findViewById(R.id.layoutNickName);
		birthDayLayout = findViewById(R.id.layoutBirthDay);
		signLayout = findViewById(R.id.layoutSign);
		addressLayout = findViewById(R.id.layoutAddress);
		heightLayout = findViewById(R.id.layoutHeight);
		emotionLayout = findViewById(R.id.layoutEmotion);
		educationLayout = findViewById(R.id.layoutEducation);
		incomeLayout = findViewById(R.id.layoutIncome);
		occupationLayout = findViewById(R.id.layoutOccupation);
		// Every row layout reuses the same tvName and tvValue ids, so each lookup is scoped to its
		// row view rather than the whole activity.
		nicknameName=nickNameLayout.findViewById(R.id.tvName);
		nicknameValue=nickNameLayout.findViewById(R.id.tvValue);
		birthDayName=birthDayLayout.findViewById(R.id.tvName);
		birthDayValue=birthDayLayout.findViewById(R.id.tvValue);
		signName=signLayout.findViewById(R.id.tvName);
		signValue=signLayout.findViewById(R.id.tvValue);
		addressName=addressLayout.findViewById(R.id.tvName);
		addressValue=addressLayout.findViewById(R.id.tvValue);
		heightName=heightLayout.findViewById(R.id.tvName);
		heightValue=heightLayout.findViewById(R.id.tvValue);
		emotionName=emotionLayout.findViewById(R.id.tvName);
		emotionValue=emotionLayout.findViewById(R.id.tvValue);
		educationName=educationLayout.findViewById(R.id.tvName);
		educationValue=educationLayout.findViewById(R.id.tvValue);
		incomeName=incomeLayout.findViewById(R.id.tvName);
		incomeValue=incomeLayout.findViewById(R.id.tvValue);
		occupationName=occupationLayout.findViewById(R.id.tvName);
		occupationValue=occupationLayout.findViewById(R.id.tvValue);

		nicknameName.setText(R.string.aml_str_nickname);
		birthDayName.setText(R.string.aml_str_both_day);
		signName.setText(R.string.aml_str_sigh);
		addressName.setText(R.string.aml_str_address);
		heightName.setText(R.string.aml_str_height);
		emotionName.setText(R.string.aml_str_emotion);
		educationName.setText(R.string.aml_str_education);
		incomeName.setText(R.string.aml_str_earn);
		occupationName.setText(R.string.aml_str_occupation);

		nickNameLayout.setOnClickListener(this);
		birthDayLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		heightLayout.setOnClickListener(this);
		emotionLayout.setOnClickListener(this);
		educationLayout.setOnClickListener(this);
		incomeLayout.setOnClickListener(this);
		occupationLayout.setOnClickListener(this);

		// 注册监听
		findViewById(R.id.nav_left_region).setOnClickListener(this);

		// Save goes straight to submitChanges, which itself handles the not-yet-loaded and
		// already-submitting cases.
		setRightText(getString(R.string.aml_title_right_save), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitChanges();
			}
		});

		// 触发加载用户数据
		loadUserData();
	}

	@Override
	public void noFastClick(View v) {
		super.noFastClick(v);
		// The back arrow is checked before the data test, so the user can leave even when the
		// profile never loaded.
		if (v.getId() == R.id.nav_left_region) {
			confirmExit();
			return;
		}

		if(dataBean==null){
			AppUtils.showToast("等等，数据正在飞奔赶来~");
			if (!loading) {
				loadUserData();
			}
		}
		else{
			// Request codes passed here must match the branches in onActivityResult: 5 for
			// address, 7 for occupation and 4 for signature; EditBirthDayActivity.start uses 3.
			switch (v.getId()) {
				case R.id.layoutAddress:
					MyAddressActivity.start(getActivity(), 5);
					break;
				case R.id.layoutBirthDay:
					EditBirthDayActivity.start(getActivity(), birth);
					break;
				case R.id.layoutEducation:
					// Each picker is built on first use and then reused; its listener writes the
					// chosen label into userInfo, marks dataChanged and refreshes the row.
					if (educationPicker == null) {
						educationPicker = new FeePickerDialog2(getActivity(), OptionLists.getEducationOptions())
								.setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
									@Override
									public void onSelect(String label) {
										dataChanged = true;
										userInfo.setEducation(label);
										MyEditActivity.setValueOrPlaceholder(educationValue, label);
									}
								})
								.setCancelListener();
					}
					educationPicker.show();
					break;
				case R.id.layoutEmotion:
					if (emotionPicker == null) {
						emotionPicker = new FeePickerDialog2(getActivity(), OptionLists.getEmotionOptions())
								.setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
									@Override
									public void onSelect(String label) {
										dataChanged = true;
										userInfo.setEmotion(label);
										MyEditActivity.setValueOrPlaceholder(emotionValue, label);
									}
								})
								.setCancelListener();
					}
					emotionPicker.show();
					break;
				case R.id.layoutHeight:
					if (heightPicker == null) {
						heightPicker = new FeePickerDialog2(getActivity(), OptionLists.getHeightOptions())
								.setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
									@Override
									public void onSelect(String label) {
										dataChanged = true;
										userInfo.setHeight(label);
										MyEditActivity.setValueOrPlaceholder(heightValue, label);
									}
								})
								.setCancelListener();
					}
					heightPicker.show();
					break;
				case R.id.layoutIncome:
					if (incomePicker == null) {
						incomePicker = new FeePickerDialog2(getActivity(), OptionLists.getEarnOptions())
								.setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
									@Override
									public void onSelect(String label) {
										dataChanged = true;
										userInfo.setYearIncome(label);
										MyEditActivity.setValueOrPlaceholder(incomeValue, label);
									}
								})
								.setCancelListener();
					}
					incomePicker.show();
					break;
				case R.id.layoutNickName:
					EditNickNameActivity.start(getActivity(), nickname);
					break;
				case R.id.layoutOccupation:
					OccupationActivity.startForResult(getActivity(), 7);
					break;
				case R.id.layoutSign:
					// A null signature is passed on as an empty string, so the edit screen always
					// receives a non-null value.
					if (signature == null) {
						signature = "";
					}
					EditSignActivity.start(getActivity(), signature, getString(R.string.aml_str_input_sign_hint), getString(R.string.aml_title_sign_set), 30, 4);
					break;
			}

		}


	}


	/**
	 * A branch runs only when both the request code and the result code match what the child sets;
	 * signature and occupation expect -1, the value of Activity.RESULT_OK. Birthday's 3/3 matches
	 * the setResult(3, ...) in EditBirthDayActivity.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == 2) {// 昵称
			if (data != null && data.hasExtra("NAME")) {
				dataChanged = true;
				nickname = data.getStringExtra("NAME");
				MyEditActivity.setValueOrPlaceholder(nicknameValue, nickname);
			}
		} else if (requestCode == 3 && resultCode == 3) {// 生日
			if (data != null && data.hasExtra(EditBirthDayActivity.BIRTH_KEY)) {
				dataChanged = true;
				birth = data.getStringExtra(EditBirthDayActivity.BIRTH_KEY);
				MyEditActivity.setValueOrPlaceholder(birthDayValue, birth);
			}
		} else if (requestCode == 4 && resultCode == -1) {// 签名
			if (data != null && data.hasExtra("RESULT_KEY")) {
				dataChanged = true;
				signature = data.getStringExtra("RESULT_KEY");
				MyEditActivity.setValueOrPlaceholder(signValue, signature);
			}
		} else if (requestCode == 5 && resultCode == 5) {// 城市
			AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
			// A result without a city shows the failure toast and leaves region and dataChanged
			// unchanged.
			if (addressBean != null && !TextUtils.isEmpty(addressBean.getCity())) {
				dataChanged = true;
				region = addressBean.getCity();
				MyEditActivity.setValueOrPlaceholder(addressValue, region);
			}else{
				AppUtils.showToast(getString(R.string.aml_tip_get_location_fails));
			}

		} else if (requestCode == 7 && resultCode == -1) {// 职业
			// Any returned intent sets dataChanged, but occupation is only written when the extra
			// is present.
			if (data != null) {
				dataChanged = true;
				String occupation = data.getStringExtra("occupation");
				if (occupation != null) {
					userInfo.setOccupation(occupation);
					MyEditActivity.setValueOrPlaceholder(occupationValue, occupation);
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed and sent through confirmExit, the same path as the nav
		// arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
