/*
 * Lists masks with thumbnails and lets the user either download a mask or apply one that is
 * already enabled. Each row shows one of three states: ready, downloading (its name is a key in
 * downloadingMap), or needs download. A tap on a mask that is not enabled downloads its zip into
 * the SDK mask directory; on completion the zip is unpacked there and deleted, and the mask is
 * enabled and selected. A tap on an enabled mask hands its name to the SDK, saves the name and
 * position to AtmosphereConfig and moves the highlight. Download callbacks refresh the list by
 * posting through the adapter's Handler.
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
import download.DownloadTask;
import downloadconfig.CacheConfig;
import downloadlistener.DownloadListener;
import app.beauty.MaskItem;
import app.resources.AtmosphereConfig;
import app.resources.FileUtil;

public class MaskAdapter extends RecyclerView.Adapter<StickerViewHolder2> {
    private List<MaskItem> masks;

    /**
     * Restored from AtmosphereConfig at construction; -1 means no mask is selected, which is the
     * value clearMask stores.
     */
    private int selectedPosition = AtmosphereConfig.getInstance().getMaskPosition();
    /**
     * Created with the adapter, so its posts run on the looper of the thread that built the
     * adapter.
     */
    private Handler handler = new Handler();
    /**
     * Maps mask name to zip URL for downloads in progress. Only the keys are read: they pick the
     * spinner state and drop repeat taps. The download callbacks write this map and binding reads
     * it.
     */
    private Map<String, String> downloadingMap = new ConcurrentHashMap<>();

    /**
     * Passes an empty name to the SDK, saves the empty selection with position -1, then rebinds
     * every row so the old highlight goes away.
     */
    public void clearMask() {
        // 用该position选中位置更新
        selectedPosition = -1;
        MtSDK.get().setMaskName("");
        AtmosphereConfig.getInstance().saveMask("", selectedPosition);
        this.notifyDataSetChanged();
    }

    public MaskAdapter(List<MaskItem> masks) {
        this.masks = masks;
        // CacheConfig is set through a static call, so this running limit of 5 applies to every
        // download using that config, not only to masks.
        CacheConfig.setMaxRunning(5);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder2 holder, int position) {
        // The mask is captured as final so that the click listener and the download callbacks
        // below act on this item. It is read by adapter position while the highlight and thumbnail
        // use the position argument; during a normal bind the two match.
        final MaskItem mask = this.masks.get(holder.getAdapterPosition());
        if(selectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        Glide.with(holder.itemView.getContext()).load(masks.get(position).getImageUrl()).into(holder.thumbView);
        // Enabled takes precedence over downloading. Every branch sets both views and the
        // animation, so recycled holders drop any state left over from their last row.
        if(mask.isEnabled()) {
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        } else if(downloadingMap.containsKey(mask.getName())) {
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.startLoading();
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mask.isEnabled()) {
                    // Repeat taps are ignored only once the name is in downloadingMap, and the
                    // name is added in onStart, not at enqueue.
                    if(downloadingMap.containsKey(mask.getName())) return;
                    new DownloadTask.DownloadRequestBuilder(mask.getZipUrl(),  new File(MtSDK.get().getMaskPath())).setReadTimeout(30).setPriority(1).build().enqueue(new DownloadListener() {
                        @Override
                        public void onStart(@NonNull DownloadTask task) {
                            downloadingMap.put(mask.getName(), mask.getZipUrl());
                            // The full refresh is posted through the handler so the rebind runs on
                            // the handler's looper and not on the callback's thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFinish(@NonNull DownloadTask task, @NonNull DownloadStatus status, @Nullable Exception e) {
                            if(status == DownloadStatus.COMPLETED) {
                                // The mark is removed before unzipping, so even if extraction
                                // fails the row falls back to the download state the next time it
                                // binds.
                                downloadingMap.remove(mask.getName());
                                File unzipPath = new File(MtSDK.get().getMaskPath());
                                File tmp = task.getFile();
                                //解压并删除
                                try {
                                    // When the task returns no file, nothing is unpacked, but the
                                    // mask is still marked enabled and selected.
                                    if(tmp != null) {
                                        FileUtil.unzip(tmp, unzipPath);
                                        tmp.delete();
                                    }
                                    mask.setEnabled(true);
                                    mask.select(holder.itemView.getContext());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });
                                }catch (Exception e2) {
                                    if(tmp != null) {
                                        tmp.delete();
                                    }
                                }
                            } else {
                                // Any status other than COMPLETED clears the in-progress mark and
                                // refreshes the list. A toast shows the exception message only
                                // when an exception is given.
                                downloadingMap.remove(mask.getName());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                        if(e != null) {
                                            Toast.makeText(holder.itemView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // 执行蒙板
                    if (holder.getAdapterPosition() == -1) { //贴纸不存在
                        return;
                    }
                    // The SDK gets the mask name first, then the name and current position are
                    // saved, so a new adapter restores this row as selected.
                    MtSDK.get().setMaskName(mask.getName());
                    AtmosphereConfig.getInstance().saveMask(mask.getName(),holder.getAdapterPosition());
                    // 用该position选中位置更新
                    int lps = selectedPosition;
                    // Example: moving the selection from row 2 to row 5 notifies row 5 and then
                    // row 2, so only those two rows rebind.
                    selectedPosition = holder.getAdapterPosition();
                    MaskAdapter.this.notifyItemChanged(selectedPosition);
                    MaskAdapter.this.notifyItemChanged(lps);
                    // Posts an empty payload under the ACTION_ENABLE_CANCEL tag to RxBus
                    // subscribers each time a mask is applied.
                    RxBus.get().post("ACTION_ENABLE_CANCEL", "");
                }
            }
        });
    }

    @NonNull
    @Override
    public StickerViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_sticker, parent, false);
        StickerViewHolder2 holder = new StickerViewHolder2(rootView);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(this.masks == null) return 0;
        return this.masks.size();
    }
}
