/*
 * Lists Sticker items with Glide-loaded thumbnails, and shows each one in one of three states:
 * ready (isSelected is true), downloading (its name is a key in downloadingMap) or waiting.
 * Tapping a sticker that is not ready queues a DownloadTask for its zip into the MtSDK sticker
 * path. The nested listener marks the sticker as downloading on start. When the download
 * completes, it unzips the file, deletes the zip, flags the sticker ready and calls apply, and
 * each step posts a full refresh through the handler. Tapping a ready sticker makes it the SDK's
 * dynamic sticker, stores its name and index in AtmosphereConfig, redraws the old and new rows and
 * posts "ACTION_ENABLE_CANCEL" on RxBus. The ready flag on Sticker is separate from
 * selectedPosition, which only marks the highlighted row.
 */
package aaca0b;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.beauty.Sticker;
import downloadconfig.CacheConfig;
import download.DownloadTask;
import downloadlistener.DownloadListener;
import app.resources.AtmosphereConfig;
import app.resources.FileUtil;
import downloadstate.DownloadStatus;

public class StickerAdapter4 extends RecyclerView.Adapter<StickerViewHolder2> {

    /**
     * Starts from the festival index saved in AtmosphereConfig; clearSelection stores -1 there,
     * which matches no row.
     */
    private int selectedPosition = AtmosphereConfig.getInstance().getFestivalIndex();


    /**
     * 处理更新UI
     */
    private Handler handler = new Handler();
    /**
     * 正在下载的贴纸（名称 → 下载地址）
     */
    private Map<String, String> downloadingMap = new ConcurrentHashMap<>();
    /**
     * The Sticker objects in this list are changed in place by the download listener, so a
     * finished download stays ready across rebinds.
     */
    private List<Sticker> stickers;

    public StickerAdapter4(List<Sticker> stickers) {
        this.stickers = stickers;
        CacheConfig.setMaxRunning(5);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder2 holder, int position) {
        final Sticker sticker = stickers.get(holder.getAdapterPosition());
        // The highlight depends only on the index; the ready and downloading state is chosen
        // separately below.
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        Glide.with(holder.itemView.getContext()).load(stickers.get(position).getImageUrl()).into(holder.thumbView);
        // The ready check comes first, so a sticker already flagged ready shows neither the
        // download nor the loading view, whatever is in downloadingMap.
        if (sticker.isSelected()) {
            // 贴纸下载完成并解压成功
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        } else if (downloadingMap.containsKey(sticker.getName())) {
            // 正在下载
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.startLoading();
        } else {
            // 等待下载
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        }
        // A new listener is attached on every bind, capturing this sticker and holder; the holder
        // is later used for its context and current position.
        holder.itemView.setOnClickListener(new StickerClickListener(this, sticker, holder));
    }

    /**
     * 清除选中的贴纸
     */
    public void clearSelection() {
        // The previously highlighted row is not tracked here, so every row is rebound to drop it.
        selectedPosition = -1;
        AtmosphereConfig.getInstance().setFestivalIndex(selectedPosition);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_sticker, parent, false);
        return new StickerViewHolder2(view);
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.size();
    }

    /**
     * 点击监听事件
     */
    public class StickerClickListener implements View.OnClickListener {
        private final StickerAdapter4 adapter;
        private final Sticker sticker;
        private final StickerViewHolder2 holder;

        public StickerClickListener(StickerAdapter4 adapter, Sticker sticker, StickerViewHolder2 holder) {
            this.adapter = adapter;
            this.sticker = sticker;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (!sticker.isSelected()) {
                // 下载贴纸
                if (downloadingMap.containsKey(sticker.getName())) {
                    return;
                }
                // The zip is saved into the SDK's sticker directory, and the listener receives
                // this click listener so it can reach the sticker and holder later.
                new DownloadTask.DownloadRequestBuilder(
                        sticker.getZipUrl(), new File(MtSDK.get().getStickerPath()))
                        .setMinIntervalMillis(30).setThreadCount(1).build().enqueue(new StickerDownloadListener(this));
            }
            else {
                // 应用贴纸并保存选中位置
                if (holder.getAdapterPosition() == -1) {
                    return;
                }
                MtSDK.get().setDynamicStickerName(sticker.getName());
                AtmosphereConfig.getInstance().setStickerName(sticker.getName());
                // Both rows are notified after selectedPosition changes, so notifying the new row
                // before the old one still redraws each correctly.
                int previousPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                AtmosphereConfig.getInstance().setFestivalIndex(selectedPosition);
                notifyItemChanged(selectedPosition);
                notifyItemChanged(previousPosition);
                // Posts the tag with a fixed string argument once a ready sticker becomes active.
                RxBus.get().post("ACTION_ENABLE_CANCEL","jieri");
            }
        }

        /**
         * 下载状态监听事件
         */
        class StickerDownloadListener extends DownloadListener {

            private final StickerClickListener clickListener;

            public StickerDownloadListener(StickerClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onStart(@NonNull DownloadTask task) {
                // The name is the key checked during binding and clicks; the stored value is the
                // zip URL.
                downloadingMap.put(clickListener.sticker.getName(), clickListener.sticker.getZipUrl());
                // 更新视图
                handler.post(new NotifyRunnable(this));
            }


            @Override
            public void onFinish(@NonNull DownloadTask task, @NonNull DownloadStatus status, @Nullable Exception e) {
                if (status == DownloadStatus.COMPLETED) {
                    // The entry is removed on every path through onFinish, so the row never stays
                    // in the loading state after the task ends.
                    downloadingMap.remove(clickListener.sticker.getName());
                    // 下载完成并解压
                    File unzipDir = new File(MtSDK.get().getStickerPath());
                    File zipFile = task.getFile();
                    try {
                        // With no file returned, unzipping is skipped, but the sticker is still
                        // flagged ready and applied.
                        if (zipFile != null) {
                            FileUtil.unzip(zipFile, unzipDir);
                            // The zip is deleted after extraction, so only the unpacked files stay
                            // in the sticker directory.
                            zipFile.delete();
                        }
                        clickListener.sticker.setSelected(true);
                        clickListener.sticker.apply(clickListener.holder.itemView.getContext());
                        handler.post(new ApplyNotifyRunnable(this));
                    } catch (Exception e2) {
                        // If unzip throws, the sticker has not yet been flagged ready, so it shows
                        // the download view again and a later tap starts a new download.
                        if (zipFile != null) {
                            zipFile.delete();
                        }
                        handler.post(new ErrorToastRunnable(this, e2));
                    }
                } else {
                    // 下载发生了异常
                    downloadingMap.remove(clickListener.sticker.getName());
                    // 提示下载失败
                    handler.post(new ErrorToastRunnable(this, e));
                }
            }

            /**
             * Rebinds every row after a download starts, moving the sticker into the loading
             * state.
             */
            class NotifyRunnable implements Runnable {

                private final StickerDownloadListener downloadListener;

                public NotifyRunnable(StickerDownloadListener downloadListener) {
                    this.downloadListener = downloadListener;
                }

                @Override
                public void run() {
                    downloadListener.clickListener.adapter.notifyDataSetChanged();
                }
            }

            /**
             * Rebinds every row after a successful unzip, so the sticker shows its ready state
             * with both the download and loading views hidden.
             */
            class ApplyNotifyRunnable implements Runnable {

                private final StickerDownloadListener downloadListener;

                public ApplyNotifyRunnable(StickerDownloadListener downloadListener) {
                    this.downloadListener = downloadListener;
                }

                @Override
                public void run() {
                    downloadListener.clickListener.adapter.notifyDataSetChanged();
                }
            }

            class ErrorToastRunnable implements Runnable {

                private final StickerDownloadListener downloadListener;
                private final Exception exception;

                public ErrorToastRunnable(StickerDownloadListener downloadListener, Exception exception) {
                    this.downloadListener = downloadListener;
                    this.exception = exception;
                }

                @Override
                public void run() {
                    // The refresh runs before the toast so the row leaves the loading state even
                    // when there is no exception to report.
                    downloadListener.clickListener.adapter.notifyDataSetChanged();
                    if (exception != null) {
                        Toast.makeText(downloadListener.clickListener.holder.itemView.getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

}
