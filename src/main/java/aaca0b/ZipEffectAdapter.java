/*
 * Runs the shared download-then-apply flow for effect grids; subclasses supply names, URLs, the
 * target folder, the ready flag, the SDK call and index storage. Each cell shows one of three
 * states: ready, downloading (its name is a key in downloading) or needing download. A tap on a
 * cell that is not ready records the name and enqueues the zip download. When the download
 * finishes, the zip is unpacked into folder() and deleted. On the main thread the item is then
 * marked ready or a failure toast is shown, and the grid redraws. A tap on a ready cell applies
 * it, moves and saves the highlight and posts "ACTION_ENABLE_CANCEL" with cancelTag().
 */
package aaca0b;

import android.os.Handler;
import android.os.Looper;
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

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.resources.FileUtil;
import download.DownloadTask;
import downloadlistener.DownloadListener;
import downloadstate.DownloadStatus;

/**
 * The grid of a downloadable effect (the pattern of StickerAdapter2/4 and MaskAdapter): the first
 * tap downloads the effect's zip and unpacks it into the SDK folder, a later tap applies it,
 * highlights the cell and enables Cancel; clearSelection takes the highlight (and the effect) off again.
 */
public abstract class ZipEffectAdapter<T> extends RecyclerView.Adapter<StickerViewHolder2> {
    protected final List<T> items;
    private int selectedPosition;
    /**
     * Tied to the main looper, so download results update views and notify the adapter on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by nameOf(item), with the zip URL as the value. It is a ConcurrentHashMap because
     * onFinish, which hands its UI work to the main looper, may remove entries from another thread
     * while binds read them. Two items with the same name share one entry.
     */
    private final Map<String, String> downloading = new ConcurrentHashMap<>();

    protected ZipEffectAdapter(List<T> items) {
        this.items = items;
        // This calls an abstract method from the constructor, so a subclass's savedIndex must not
        // rely on that subclass's own fields, which are not yet assigned at this point.
        this.selectedPosition = savedIndex();
    }

    protected abstract String nameOf(T item);

    protected abstract String thumbUrl(T item);

    protected abstract String zipUrl(T item);

    protected abstract File folder();

    protected abstract boolean isReady(T item);

    /**
     * Marks the item as downloaded, in memory and in the saved list.
     */
    protected abstract void markReady(T item, View view);

    /**
     * Applies the item through the SDK (an empty name takes the effect off).
     */
    protected abstract void applyName(String name);

    protected abstract int savedIndex();

    protected abstract void saveIndex(int index);

    /**
     * The value posted with "ACTION_ENABLE_CANCEL".
     */
    protected String cancelTag() {
        return "";
    }

    protected void onApplied(T item) {
    }

    /**
     * Whether clearSelection takes the effect off too; not where one effect is shared by several
     * tabs, each clearing the others' highlight, and the cancel button takes it off.
     */
    protected boolean clearTakesEffectOff() {
        return true;
    }

    public void clearSelection() {
        selectedPosition = -1;
        // Applying the empty name takes the effect off. Subclasses that return false keep the
        // effect and drop only the highlight.
        if (clearTakesEffectOff()) applyName("");
        // -1 is stored so that the next adapter, which reads savedIndex, starts with nothing
        // highlighted.
        saveIndex(-1);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StickerViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mt_sticker, parent, false);
        return new StickerViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StickerViewHolder2 holder, int position) {
        final T item = items.get(position);
        holder.itemView.setSelected(position == selectedPosition);
        // The thumbnail is loaded on every bind, whatever the download state.
        Glide.with(holder.itemView.getContext()).load(thumbUrl(item)).into(holder.thumbView);
        if (isReady(item)) {
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.GONE);
        } else if (downloading.containsKey(nameOf(item))) {
            holder.downloadView.setVisibility(View.GONE);
            holder.loadingView.setVisibility(View.VISIBLE);
        } else {
            holder.downloadView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isReady is checked again at tap time, so a download that finished after the bind
                // leads straight to applying.
                if (isReady(item)) {
                    // The effect is applied before the highlight moves and the index is saved, so
                    // by the time onApplied runs the SDK has already switched.
                    applyName(nameOf(item));
                    int previous = selectedPosition;
                    selectedPosition = holder.getAdapterPosition();
                    saveIndex(selectedPosition);
                    onApplied(item);
                    notifyItemChanged(previous);
                    notifyItemChanged(selectedPosition);
                    // Posted last, after both rows have been queued to redraw.
                    RxBus.get().post("ACTION_ENABLE_CANCEL", cancelTag());
                    return;
                }
                // A second tap while this name is still downloading does nothing, so an item never
                // has two downloads running.
                if (downloading.containsKey(nameOf(item))) return;
                downloading.put(nameOf(item), zipUrl(item));
                // Redraws this cell at once so it shows the loading mark in place of the download
                // mark.
                notifyItemChanged(holder.getAdapterPosition());
                download(item, holder);
            }
        });
    }

    private void download(final T item, final StickerViewHolder2 holder) {
        // The zip is saved into folder(), the same folder it is then unpacked into.
        new DownloadTask.DownloadRequestBuilder(zipUrl(item), folder()).setReadTimeout(30).build().enqueue(new DownloadListener() {
            @Override
            public void onStart(@NonNull DownloadTask task) {
            }

            @Override
            public void onFinish(@NonNull DownloadTask task, @NonNull DownloadStatus status, @Nullable final Exception e) {
                // The name is removed first, so whatever the outcome the cell leaves the loading
                // state and a later tap can retry.
                downloading.remove(nameOf(item));
                boolean ok = false;
                // Only a completed download that has a file is unpacked; any other status, or a
                // null file, ends as a failure.
                if (status == DownloadStatus.COMPLETED && task.getFile() != null) {
                    try {
                        FileUtil.unzip(task.getFile(), folder());
                        ok = true;
                    } catch (Exception unzipError) {
                        ok = false;
                    } finally {
                        // The zip is deleted whether unzip succeeded or threw, so only the
                        // unpacked files stay in folder().
                        task.getFile().delete();
                    }
                }
                // Copied into a final local because the Runnable can capture only effectively
                // final variables.
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            // This passes the holder captured at tap time, whose view may now show
                            // another row; the subclasses shown use the view only for its context.
                            markReady(item, holder.itemView);
                        } else {
                            Toast.makeText(holder.itemView.getContext(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                        // Every row is redrawn because the holder may have been rebound and the
                        // item's current position is not tracked.
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
