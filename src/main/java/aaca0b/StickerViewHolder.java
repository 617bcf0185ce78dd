/*
 * Holds the label, image and cover views found by id in a row layout, used by FacePointAdapter and
 * FilterAdapter2; a layout lacking an id leaves that field null.
 */
package aaca0b;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

public class StickerViewHolder extends RecyclerView.ViewHolder {

    public TextView label; //标签文字
    public ImageView image;
    /**
     * Only FilterAdapter2 reads this, showing it on the selected row.
     */
    public ImageView cover; //蒙版

    public StickerViewHolder(@NonNull View itemView) {
        super(itemView);

        label = (TextView)itemView.findViewById(R.id.textTV);
        image = (ImageView)itemView.findViewById(R.id.imageIV);
        cover = (ImageView)itemView.findViewById(R.id.coverIV);

    }
}
