/*
 * Splits a list of bag items into pages of at most eight, one BagPresentRecyclerView per page. All
 * pages are built once in the constructor, and the ViewPager then adds and removes these same
 * views as the user pages. refreshAll asks every page to redraw.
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
import com.example.moliao.widget.BagPresentRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BagPresentPagerAdapter extends PagerAdapter{
    /**
     * This is the number of items per page. Changing it changes both the page count and the slices
     * each page receives.
     */
    public static final int PAGE_SIZE = 8;
    private Context context;
    private List<GiveGetEntity.DataBean.BagsDTO> bags;
    private BaseRecyclerAdapter.OnItemChildClickListener listener;
    private List<BagPresentRecyclerView> pages = new ArrayList<>();

    public BagPresentPagerAdapter(Context context, List<GiveGetEntity.DataBean.BagsDTO> bags, BaseRecyclerAdapter.OnItemChildClickListener listener){
        this.context=context;
        this.bags=bags;
        this.listener=listener;

        // Worked example: 19 items give hang 2 full pages (items 0–7 and 8–15) and yu 3, which
        // adds a third page holding items 16–18. Exactly 16 items give two pages, and an empty
        // list gives no pages. Each page receives a subList view of bags, so it reads from the
        // same backing list.
        int hang = bags.size() / PAGE_SIZE;
        int yu = bags.size() % PAGE_SIZE;
        Logger.log("size:"+bags.size(),"hang:"+hang,"yu:"+yu);

        for (int i = 0; i < hang; i++) {
            pages.add(new BagPresentRecyclerView(context, i, bags.subList(i * PAGE_SIZE, i * PAGE_SIZE + PAGE_SIZE), listener));
        }
        if(yu>0){
            pages.add(new BagPresentRecyclerView(context, hang, bags.subList(hang * PAGE_SIZE, hang * PAGE_SIZE + yu), listener));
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
        // Only the cached page view is removed from the container; it stays in pages for reuse,
        // and positions out of range are ignored.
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
        // The page view itself serves as the key object, which isViewFromObject later matches by
        // identity.
        if (!pages.isEmpty()&& position<pages.size()) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
        return null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the exact view it added.
        return view == object;
    }
}
