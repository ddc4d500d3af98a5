/*
 * Turns a list of Image records into grid cells. Each cell is an ImageView that Ion fills from the
 * record's URL, showing a placeholder while loading and an error drawable on failure.
 */
package org.soldalor.newbiaoqing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

/**
 * Cells of HomeFragment's grid. getItems() is the live list: DetailActivity pages through it as
 * further pages arrive, and clearAdpter() empties it in place.
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Final and handed out by getItems(), so code that changes it directly must call
     * notifyDataSetChanged itself; addItems and clearAdpter do this.
     */
    private final ArrayList<Image> items = new ArrayList<Image>();
    private final Context context;

    public ImageGridAdapter(Context context) {
        this.context = context;
    }

    public void addItems(ArrayList<Image> images) {
        items.addAll(images);
        notifyDataSetChanged();
    }

    public void clearAdpter() {
        items.clear();
        notifyDataSetChanged();
    }

    public ArrayList<Image> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the image's own id, not its position.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it stands; only a newly made one gets layout params and
        // crop mode.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The cell height is a third of the screen width; for example, a screen 1080 pixels
            // wide gives cells 360 pixels tall.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Ion.with(imageView).placeholder(R.drawable.ic_empty).error(R.drawable.ic_error)
                .load(items.get(position).getUrl());
        return imageView;
    }
}
