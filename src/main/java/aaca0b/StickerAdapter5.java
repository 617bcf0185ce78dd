/*
 * Lists green-screen backgrounds and applies the one the user picks to the SDK. Row 0 always shows
 * an add icon, and when its item is not from disk, a tap on it calls the listener's onAddClick.
 * Other rows load their thumbnail either from a local file for disk items or from a URL. Taps on
 * disk items and on downloaded items apply them right away. Taps on items not yet downloaded fetch
 * the image into the SDK green-screen directory, rename it to <name>.png, then mark the item
 * downloaded and apply it. selectedPosition is seeded from AtmosphereConfig and saved back there.
 * Each tap that applies an item posts ACTION_ENABLE_CANCEL and ACTION_QUICK_BEAUTY on RxBus.
 */
package aaca0b;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import downloadlistener.DownloadListener;
import app.beauty.GreenScreen;
import app.beauty.fragment.GreenScreenFragment;
import app.resources.AtmosphereConfig;

public class StickerAdapter5 extends RecyclerView.Adapter<StickerAdapter5.StickerHolder> {

    /**
     * Used only for the add tap on row 0.
     */
    private final GreenScreenFragment.Listener listener;
    private final List<GreenScreen> stickers;
    /**
     * Seeded from AtmosphereConfig at construction; -1 marks no selection, as set by
     * clearGreenScreen and resetSelection.
     */
    private int selectedPosition = AtmosphereConfig.getInstance().getGreenScreenPosition();
    private final Handler handler = new Handler();
    /**
     * Maps item name to image URL while a download runs; the keys drive the spinner state and
     * block repeat taps.
     */
    private final Map<String, String> downloadingMap = new ConcurrentHashMap<>();

    public StickerAdapter5(List<GreenScreen> sticks, GreenScreenFragment.Listener listener) {
        this.stickers = sticks;
        this.listener = listener;
    }
    /**
     * 计算hash
     */
    private int hashName(String name) {
        // Each character is folded in as h * 32 plus its offset from 'a' plus one, then reduced
        // modulo 11113. Example: "ab" gives 1, then 32 + 2 = 34. Because h stays below 11113 in
        // magnitude before each shift, h << 5 cannot overflow an int. Characters before 'a' add
        // negative amounts and Java's % keeps the sign, so the result can be negative. Distinct
        // names can also yield the same value.
        int h = 0;
        for (int i = 0; i < name.length(); i++) {
            h = (h << 5) + (name.charAt(i) - 'a' + 1);
            h %= 11113;
        }
        return h;
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_sticker, parent, false);
        StickerHolder holder = new StickerHolder(rootView);
        return holder;
    }

    /**
     * Clears the SDK green screen with an empty name, saves position -1, and rebinds every row;
     * compare resetSelection, which only clears the highlight.
     */
    public void clearGreenScreen() {
        // 用该position选中位置更新
        selectedPosition = -1;
        MtSDK.get().setGreenScreenName("");
        AtmosphereConfig.getInstance().saveGreenScreen("", selectedPosition);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerHolder holder, final int position) {
        // The item is captured as final for the listeners and download callbacks below, and is
        // read by adapter position.
        final GreenScreen greenScreen = stickers.get(holder.getAdapterPosition());
        // 控制选中效果
        holder.itemView.setSelected(selectedPosition == position);
        // Row 0 keeps the add icon whatever its item holds; every other row shows the item's own
        // image.
        if (holder.getAdapterPosition() == 0) {
            // 第一个始终为添加入口
            Glide.with(holder.itemView.getContext()).load(R.drawable.icon_add_green_screen).into(holder.thumbView);
        } else {
            // 从缓存数据加载显示
            if (greenScreen.isFromDisk()) {
                // For disk items, the path from getDir is loaded as a local File instead of a URL.
                Glide.with(holder.itemView.getContext()).load(new File(greenScreen.getDir())).into(holder.thumbView);
            } else {
                Glide.with(holder.itemView.getContext())
                        .load(stickers.get(position).getThumbUrl()).into(holder.thumbView);
            }
        }
        // Downloaded takes precedence over downloading. Every branch sets both views and the
        // animation so recycled holders lose stale state.
        if(greenScreen.isDownloaded()) {
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        } else if(downloadingMap.containsKey(greenScreen.getName())) {
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
            holder.startLoading();
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            holder.stopLoading();
        }
        // Disk items apply directly with no download step.
        if (greenScreen.isFromDisk()) {
            // This listener has neither the row-0 add check nor the -1 position check, so a disk
            // item at row 0 is applied and does not open the add flow.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MtSDK.get().setGreenScreenName(greenScreen.getName());
                    AtmosphereConfig.getInstance().saveGreenScreen(greenScreen.getName(), holder.getAdapterPosition());
                    // 用该position选中位置更新
                    int lps = selectedPosition;
                    selectedPosition = holder.getAdapterPosition();
                    // The new row is notified before the old one; tapping the selected row
                    // notifies it twice.
                    StickerAdapter5.this.notifyItemChanged(selectedPosition);
                    StickerAdapter5.this.notifyItemChanged(lps);
                    RxBus.get().post("ACTION_ENABLE_CANCEL", "");
                    // Both events carry an empty payload.
                    RxBus.get().post("ACTION_QUICK_BEAUTY", "");
                }
            });
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击修改为新数据
                    if (holder.getAdapterPosition() == 0) {
                        // 添加
                        listener.onAddClick();
                        return;
                    }
                    // Repeat taps are dropped only after onStart has put the name in
                    // downloadingMap.
                    if (!greenScreen.isDownloaded()) {
                        // 下载绿幕
                        if(downloadingMap.containsKey(greenScreen.getName())) return;
                        // Fetches the item's image URL, not its thumbnail URL, into the SDK
                        // green-screen directory with a read timeout of 30 and priority 1.
                        new DownloadTask.DownloadRequestBuilder(greenScreen.getImageUrl(),  new File(MtSDK.get().getGreenScreenPath())).setReadTimeout(30).setPriority(1).build().enqueue(new DownloadListener() {
                            @Override
                            public void onStart(@NonNull DownloadTask task) {
                                downloadingMap.put(greenScreen.getName(), greenScreen.getImageUrl());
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
                                    downloadingMap.remove(greenScreen.getName());
                                    // 移动下载文件
                                    File tmp = new File(MtSDK.get().getGreenScreenPath(), greenScreen.getName() + ".png");
                                    // The file is renamed to <name>.png inside the green-screen
                                    // directory; the code marks the item downloaded and applies it
                                    // after this call whatever renameTo returns.
                                    task.getFile().renameTo(tmp);
                                    greenScreen.setDownloaded(true);
                                    // Applies the item with the context of the holder that started
                                    // the download, then refreshes the whole list through the
                                    // handler.
                                    greenScreen.apply(holder.itemView.getContext());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // A failed or stopped download clears the busy mark, refreshes
                                    // the list, and shows the exception message when one is given.
                                    downloadingMap.remove(greenScreen.getName());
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
                        // 执行绿幕
                        if (holder.getAdapterPosition() == -1) { //sticker不存在
                            return;
                        }
                        // This mirrors the disk-item tap: the SDK gets the name first, then the
                        // name and position are saved, both rows rebind, and the two events are
                        // posted.
                        MtSDK.get().setGreenScreenName(greenScreen.getName());
                        AtmosphereConfig.getInstance().saveGreenScreen(greenScreen.getName(),holder.getAdapterPosition());
                        // 用该position选中位置更新
                        int lps = selectedPosition;
                        selectedPosition = holder.getAdapterPosition();
                        StickerAdapter5.this.notifyItemChanged(selectedPosition);
                        StickerAdapter5.this.notifyItemChanged(lps);
                        RxBus.get().post("ACTION_ENABLE_CANCEL", "");
                        RxBus.get().post("ACTION_QUICK_BEAUTY", "");
                    }
                }
            });
        }
    }

    /**
     * 选择贴纸
     */
    public void selectSticker(int pos) {
        // Unlike a tap, this sends no adapter notification and posts no ACTION_ENABLE_CANCEL; rows
        // keep their old highlight until the caller refreshes. pos must be a valid index or
        // stickers.get throws.
        selectedPosition = pos;
        MtSDK.get().setGreenScreenName(stickers.get(pos).getName());
        AtmosphereConfig.getInstance().saveGreenScreen(stickers.get(pos).getName(),pos);
        RxBus.get().post("ACTION_QUICK_BEAUTY", "");
    }

    /**
     * 重设选择位置
     */
    public void resetSelection() {
        // Leaves the SDK and the saved AtmosphereConfig choice untouched; only the highlight is
        // cleared, and every row rebinds.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so stickers must be non-null.
        return stickers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from hashName of the item's name, so items with colliding names get equal
        // ids.
        return hashName(stickers.get(position).getName());
    }

    /**
     * The view lookups and loading animation match StickerViewHolder2; as an inner class, each
     * holder keeps a reference to its adapter.
     */
    public class StickerHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;
        public ImageView downloadView;
        public ImageView loadingView;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumbIV);
            downloadView = itemView.findViewById(R.id.downloadIV);
            loadingView = itemView.findViewById(R.id.loadingIV);
        }

        public void startLoading() {
            // A new Animation is loaded from resources on each call, so rebinding a busy row
            // restarts its spinner.
            Animation anim = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.loading_animation);
            loadingView.startAnimation(anim);
        }

        public void stopLoading() {
            // Called in every non-downloading bind state, so a recycled holder stops the spinner
            // of its previous row.
            loadingView.clearAnimation();
        }
    }
}
