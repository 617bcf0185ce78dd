/*
 * Shows a chat conversation with a custom plugin panel whose picture, voice call, video call, gift
 * and word buttons all route to this fragment's onClick. onCreate reads the target and
 * conversation type from the host Activity's intent, and onResume wires the panel buttons only
 * when the target differs from AppPrefs.getKefuId(). Picking pictures runs as a chain: onClick
 * creates a fresh request code, then either opens the picker or asks for permissions first.
 * onRequestPermissionsResult then opens the picker, and onActivityResult sends each chosen image
 * or video. The isReflectCameraOpen flag and requestCode are shared along this chain, so only
 * results this fragment started are handled here.
 */
package app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.moliao.R;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.manager.SendMediaManager;
import io.rong.imkit.picture.PictureSelector;
import io.rong.imkit.picture.config.PictureMimeType;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Locale;

import app.call.CallUtils;
import app.config.AppPrefs;
import app.dialog.AwayWordDialog;
import app.dialog.GiveGiftDialog;
import app.log.DeviceUtils;

public class ChatConversationFragment extends ConversationFragment {

    /**
     * Set once in onCreate from the intent and then used as the conversation type for every image,
     * video and typing status sent from onActivityResult.
     */
    private Conversation.ConversationType conversationType;
    /**
     * Holds the code of the latest picture request, which permission and activity results must
     * match. It is rebuilt on every picture click, so a reply to an older request is passed to the
     * superclass.
     */
    private int requestCode;
    /**
     * Incremented before each use, so the first picture click gives 188 + (2 << 8) = 700 and the
     * second gives 188 + (3 << 8) = 956.
     */
    private int requestSeq = 1;

    private AwayWordDialog wordDialog;

    /**
     * Set true when permissions are requested or the picker opens, and cleared after an activity
     * result or a failed permission check. Results are handled here only while it is true.
     */
    private boolean isReflectCameraOpen = false;// 相册回调监听标识

    private String targetId;

    @Override
    public void onResume() {
        super.onResume();

        boolean isChangeTarget=false;
        // A missing targetId counts as no change, so the panel stays hidden until onCreate has
        // read the intent.
        if (null != targetId && !targetId.equals(AppPrefs.getKefuId())) {
            isChangeTarget = true;
        }
        // The back layout exists only in some extension layouts, so the lookup is null-checked
        // before toggling visibility.
        if (null != this.mRongExtension && this.mRongExtension.findViewById(R.id.layoutPluginBack) != null) {
            mRongExtension.findViewById(R.id.layoutPluginBack).setVisibility(isChangeTarget ? View.VISIBLE : View.GONE);
        }
        if (isChangeTarget) {
            bindExtensionClicks();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only read when still null, so a value already in the field is not replaced by the
        // intent.
        if (null == targetId && getActivity() != null)
            targetId = getActivity().getIntent().getStringExtra("targetId");

        if (null == conversationType && getActivity() != null) {
            String type = getActivity().getIntent().getStringExtra("ConversationType");
            if (null != type) {
                // The extra is matched to an enum constant by its upper-cased name, with Locale.US
                // so that the upper-casing does not change with the device language.
                conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
            } else {
                conversationType = Conversation.ConversationType.PRIVATE;
            }
        }

    }

    //监听点击事件
    private void bindExtensionClicks() {
        // Listeners are attached only once the extension, the Activity, the target and the type
        // all exist, because every click action needs targetId and most need the Activity.
        if (mRongExtension != null && getActivity() != null && targetId != null && conversationType != null) {
            View view_picture = mRongExtension.findViewById(R.id.viewPicture);
            if (view_picture != null) {
                view_picture.setOnClickListener(this);
            }
            View view_audio = mRongExtension.findViewById(R.id.viewCallAudio);
            if (view_audio != null) {
                view_audio.setOnClickListener(this);
            }
            View view_video = mRongExtension.findViewById(R.id.viewCallVideo);
            if (view_video != null) {
                view_video.setOnClickListener(this);
            }
            View view_gift = mRongExtension.findViewById(R.id.viewGift);
            if (view_gift != null) {
                view_gift.setOnClickListener(this);
            }
            View view_word = mRongExtension.findViewById(R.id.viewWord);
            if (view_word != null) {
                view_word.setOnClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 否则点击多次图片选择很多次

        if (DeviceUtils.isFastClick())
            return;
        int id = v.getId();
        if (id == R.id.viewPicture) {
            // each request gets a distinct code above the base value 188
            requestCode = 188 + (++requestSeq << 8);
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

            // If storage and camera access are already granted, the picker opens at once;
            // otherwise it opens from onRequestPermissionsResult.
            if (PermissionCheckUtil.checkPermissions(getContext(), permissions)) {
                openPictureSelector(this);
            } else {
                isReflectCameraOpen = true;
                PermissionCheckUtil.requestPermissions(this, permissions,
                        requestCode);
            }
        } else if (id == R.id.viewCallAudio) {
            CallUtils.startSingleCall(getActivity(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        } else if (id == R.id.viewCallVideo) {
            CallUtils.startSingleCall(getActivity(), targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        } else if (id == R.id.viewGift) {
            new GiveGiftDialog(getContext(), targetId,"",false,false).show();
        } else if (id == R.id.viewWord) {
            // The word dialog is built once per fragment for the first target and reused, and it
            // is not shown again while already visible.
            if (wordDialog == null)
                wordDialog =new AwayWordDialog(getContext(),targetId);
            if (!wordDialog.isShowing())
                wordDialog.show();
        }
    }

    // 打开图片选择器
    private void openPictureSelector(Fragment fragment) {
        // The picker shows videos too only when the conversation config allows them. It allows up
        // to 9 items in a 3-column portrait grid, with GIFs and the client's video length limit.
        PictureSelector.create(fragment)
                .openGallery(
                        RongConfigCenter
                                .conversationConfig()
                                .rc_media_selector_contain_video ? PictureMimeType
                                .ofAll() : PictureMimeType.ofImage())
                .loadImageEngine(RongConfigCenter.featureConfig().getKitImageEngine())
                .setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .videoDurationLimit(
                        RongIMClient.getInstance()
                                .getVideoLimitTime()).maxSelectNum(9)
                .imageSpanCount(3)
                .isGif(true).forResult(requestCode);
        isReflectCameraOpen = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The picker opens only if the permissions are now granted, the code is the current one
        // and a picture request is pending. Any other result clears the flag and goes to the
        // superclass.
        if (PermissionCheckUtil.checkPermissions(getActivity(), permissions)
                && requestCode == this.requestCode && isReflectCameraOpen) {
            openPictureSelector(this);
        } else {
            isReflectCameraOpen = false;
            super.onRequestPermissionsResult(requestCode, permissions,
                    grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results this fragment did not start go to the superclass unchanged.
        if (isReflectCameraOpen && requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {

                    // The "original" choice of the first item applies to every image in the batch.
                    boolean isOriginalPhoto = selectList.get(0).isOriginal();
                    for (LocalMedia media : selectList) {
                        String mimeType = media.getMimeType();
                        if (mimeType.startsWith("image")) {
                            SendImageManager.getInstance().sendImage(conversationType,
                                    targetId, media, isOriginalPhoto);
                            // In private chats a typing status is sent with the matching message
                            // type name; group and other types skip it.
                            if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                                RongIMClient.getInstance().sendTypingStatus(conversationType,
                                        targetId, "RC:ImgMsg");
                            }
                        } else if (mimeType.startsWith("video")) {
                            Uri uri = Uri.parse(media.getPath());
                            if (TextUtils.isEmpty(uri.getScheme())) {
                                uri = Uri.parse("file://" + media.getPath());
                            }
                            SendMediaManager.getInstance().sendMedia(
                                    IMCenter.getInstance().getContext(),
                                    conversationType, targetId, uri, media.getDuration());
                            if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
                                RongIMClient.getInstance().sendTypingStatus(conversationType,
                                        targetId, "RC:SightMsg");
                            }
                        }
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Cleared on every result, handled or not, so a later unrelated result is not taken for a
        // picker result.
        isReflectCameraOpen = false;
    }

    //会话适配器滚动到底部
    public void scrollToBottom() {
        // Does nothing when the list, the adapter or the items are missing; any error from
        // scrolling is swallowed.
        if (mList != null && mAdapter != null && mAdapter.getItemCount() > 0) {
            try {
                mList.scrollToPosition(mAdapter.getItemCount() - 1);
            } catch (Throwable t) {
            }
        }
    }
}
