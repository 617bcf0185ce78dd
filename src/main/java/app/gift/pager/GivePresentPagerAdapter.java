/*
 * Pages a list of gifts into groups of eight, one GivePresentRecyclerView each. All pages are
 * created up front in the constructor and reused by the ViewPager, which only attaches and
 * detaches them. refreshAll triggers a refresh on every page.
 */
package app.gift.pager;

import app.adapter2.BaseRecyclerAdapter;

import app.log.Logger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.widget.GivePresentRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GivePresentPagerAdapter extends PagerAdapter{
    /**
     * Sets how many gifts each page holds, and with it how the list is sliced into pages.
     */
    public static final int PAGE_SIZE = 8;
    private Context context;
    private List<GiveGetEntity.DataBean.GiftsDTO> gifts;
    private BaseRecyclerAdapter.OnItemChildClickListener listener;
    private List<GivePresentRecyclerView> pages = new ArrayList<>();

    public GivePresentPagerAdapter(Context context, List<GiveGetEntity.DataBean.GiftsDTO> gifts, BaseRecyclerAdapter.OnItemChildClickListener listener){
        this.context=context;
        this.gifts=gifts;
        this.listener=listener;

        // Example: 10 gifts give hang 1 full page (items 0–7) and yu 2, which adds a second page
        // holding items 8–9. Exactly 8 gifts give one page, and 0 gifts give none. Each page is
        // given a subList view over gifts rather than a separate list.
        int hang = gifts.size() / PAGE_SIZE;
        int yu = gifts.size() % PAGE_SIZE;
        Logger.log("size:"+gifts.size(),"hang:"+hang,"yu:"+yu);

        for (int i = 0; i < hang; i++) {
            pages.add(new GivePresentRecyclerView(context, i, gifts.subList(i * PAGE_SIZE, i * PAGE_SIZE + PAGE_SIZE), listener));
        }
        if(yu>0){
            pages.add(new GivePresentRecyclerView(context, hang, gifts.subList(hang * PAGE_SIZE, hang * PAGE_SIZE + yu), listener));
        }

    }

    public int getPageCount() {
        if (pages != null) return pages.size();
        else return 0;
    }

    public void refreshAll(){
        for(int i=0;i<pages.size();i++){
            if(pages.get(i)!=null)
                pages.get(i).refresh();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is detached but kept in pages, so the same object is added again when the user
        // pages back. Positions out of range are skipped.
        if (!pages.isEmpty() && position<pages.size())
            container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // The added view is returned as the key, so the container and isViewFromObject both deal
        // with the same object.
        if (!pages.isEmpty()&& position<pages.size()) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This matches only when instantiateItem returned this same view.
        return view == object;
    }
}
