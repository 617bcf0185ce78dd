/*
 * Lists stickers with thumbnails and either applies a sticker or downloads it, depending on its
 * isSelected() flag, which here marks a sticker as already available. A tap on an available
 * sticker sets it as the dynamic sticker in MtSDK, stores its name and position in
 * AtmosphereConfig, moves the highlight, and posts "ACTION_ENABLE_CANCEL". A tap on any other
 * sticker enqueues a download of its zip into the sticker path. The downloading map, keyed by
 * sticker name, is filled when a download starts and cleared when it ends. onBindViewHolder reads
 * it to choose between the download icon and the loading animation. Download callbacks hand UI
 * work to mainHandler, which rebinds all rows. A successful download unzips the archive, flags the
 * sticker available and applies it.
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

import downloadstate.DownloadStatus;
import downloadconfig.CacheConfig;
import download.DownloadTask;
import downloadlistener.DownloadListener;
import app.beauty.Sticker;
import app.resources.AtmosphereConfig;
import app.resources.FileUtil;

/**
 * Description:   动态贴纸Adapter
 */

public class StickerAdapter2 extends RecyclerView.Adapter<StickerViewHolder2> {

    private final List<Sticker> stickers;
    /**
     * -1 means no sticker is highlighted, which is the value clearSelection stores.
     */
    private int selectedPosition = AtmosphereConfig.getInstance().getStickerPosition();
    // Handler
    private final Handler mainHandler = new Handler();
    // 下载的地址
    private final Map<String, String> downloading = new ConcurrentHashMap<>();

    public StickerAdapter2(List<Sticker> stickers) {
        this.stickers = stickers;
        CacheConfig.setMaxRunning(5);
    }

    @Override
    @NonNull
    public StickerViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_sticker, parent, false);
        return new StickerViewHolder2(view);
    }

    /**
     * Inner class, so it shares the adapter's selectedPosition, downloading map and mainHandler;
     * one is made per bind for the sticker and holder bound at that time.
     */
    public class StickerClickListener implements View.OnClickListener {

        private final Sticker sticker;
        private final StickerViewHolder2 holder;
        private final StickerAdapter2 adapter;

        StickerClickListener(StickerAdapter2 adapter, Sticker sticker, final StickerViewHolder2 holder) {
            this.adapter = adapter;
            this.sticker = sticker;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (sticker.isSelected()) {
                // 已选择
                if (holder.getAdapterPosition() == -1) {
                    return;
                }

                // 设置动态贴纸名称
                MtSDK.get().setDynamicStickerName(sticker.getName());

                // 保存贴纸名称
                AtmosphereConfig.getInstance().setStickerName(sticker.getName());
                // 动态贴纸的显示背景
                int previousPosition = selectedPosition;
                selectedPosition = holder.getAdapterPosition();
                AtmosphereConfig.getInstance().setStickerPosition(selectedPosition);
                notifyItemChanged(selectedPosition);
                notifyItemChanged(previousPosition);

                //发送消息
                RxBus.get().post("ACTION_ENABLE_CANCEL", Sticker.CATEGORY_MENGXI);
            } else {
                // A sticker whose name is already in the map has a download in progress, so a
                // repeat tap does nothing.
                if (downloading.containsKey(sticker.getName())) {
                    return;
                }

                // Downloads the zip URL into the sticker directory with a read timeout of 30 and
                // one thread.
                DownloadTask task = new DownloadTask
                        .DownloadRequestBuilder(sticker.getZipUrl(), new File(MtSDK.get().getStickerPath())) // 文件地址
                        .setReadTimeout(30)
                        .setThreadCount(1)
                        .build();

                // 开始下载
                task.enqueue(new DownloadCallback(this));
            }
        }

        class DownloadCallback extends DownloadListener {

            private final StickerClickListener clickListener;

            DownloadCallback(StickerClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onStart(@NonNull DownloadTask task) {
                // The name is added before the refresh so the rebound row finds it and shows the
                // loading animation.
                downloading.put(clickListener.sticker.getName(), clickListener.sticker.getZipUrl());
                mainHandler.post(new NotifyRunnable(this));
            }

            @Override
            public void onFinish(@NonNull DownloadTask task, @NonNull DownloadStatus status, @Nullable Exception error) {
                // On success the map entry is removed first, then the zip is unzipped into the
                // sticker directory and deleted, the sticker is flagged available and applied, and
                // all rows are rebound. This path does not change selectedPosition or
                // AtmosphereConfig.
                if (status == DownloadStatus.COMPLETED) { // 下载成功、解压、保存标识、应用这个贴纸、更新UI
                    downloading.remove(clickListener.sticker.getName());
                    File file = new File(MtSDK.get().getStickerPath());
                    File cacheFile = task.getFile();
                    try {
                        if (cacheFile != null) {
                            FileUtil.unzip(cacheFile, file);
                            cacheFile.delete();
                        }
                        clickListener.sticker.setSelected(true);
                        clickListener.sticker.apply(clickListener.holder.itemView.getContext());
                        mainHandler.post(new NotifyAfterSave(this));
                    } catch (Exception exception) {
                        if (cacheFile != null) {
                            cacheFile.delete();
                        }
                    }
                } else { // 下载失败或其它错误，通知取消下载并弹出提示
                    // Any status other than COMPLETED clears the entry and reports on the handler
                    // thread, showing the error text only when an exception was passed.
                    downloading.remove(clickListener.sticker.getName());
                    mainHandler.post(new ShowErrorRunnable(this, error));
                }
            }

            class ShowErrorRunnable implements Runnable {
                private final DownloadCallback callback;
                private final Exception exception;

                public ShowErrorRunnable(DownloadCallback callback, Exception exception) {
                    this.callback = callback;
                    this.exception = exception;
                }

                @Override
                public void run() {
                    callback.clickListener.adapter.notifyDataSetChanged();
                    if (exception != null) {
                        Toast.makeText(callback.clickListener.holder.itemView.getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            class NotifyRunnable implements Runnable {
                private final DownloadCallback callback;

                public NotifyRunnable(DownloadCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    callback.clickListener.adapter.notifyDataSetChanged();
                }
            }

            class NotifyAfterSave implements Runnable {
                private final DownloadCallback callback;

                NotifyAfterSave(DownloadCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    callback.clickListener.adapter.notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * -1 matches no row, so after the full refresh nothing is highlighted, and the stored position
     * is cleared too.
     */
    public void clearSelection() {
        selectedPosition = -1;
        AtmosphereConfig.getInstance().setStickerPosition(selectedPosition);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder2 holder, int position) {
        // The sticker is taken at the holder's current adapter position, while the highlight and
        // thumbnail use the bound position.
        final Sticker sticker = stickers.get(holder.getAdapterPosition());

        // 选中背景
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        // 显示图标
        Glide.with(holder.itemView.getContext()).load(stickers.get(position).getImageUrl()).into(holder.thumbView);
        // 更换显示、同步显示和动画的状态
        if (sticker.isSelected()) { // 已经更换了显示，隐藏下载和转动动画
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        } else if (downloading.containsKey(sticker.getName())) { // 已经下载中，隐藏下载、显示动画，动画开始
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.startLoading();
        } else {
            // 显示下载、隐藏动画，动画停止
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        }

        // 点击事件
        holder.itemView.setOnClickListener(new StickerClickListener(this, sticker, holder));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return stickers == null ? 0 : stickers.size();
    }
}
