/*
 * Shows the home grid's images full screen in a swipeable pager, starting at the position passed
 * in the intent. It reads the image list from HomeFragment's grid adapter and publishes its own
 * pager adapter in a static field, so that HomeFragment's paged Bmob query can append new results
 * to both adapters. Each page change updates the current image and sets the favourite button label
 * from the favors table. Reaching the last page asks HomeFragment for the next batch. The bottom
 * buttons act on the current image: they share it through ShareUtil, save it through BitmapUtil,
 * or toggle its favors row.
 */
package org.soldalor.newbiaoqing;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONObject;

public class DetailActivity extends ActionBarActivity {
    /**
     * Created at the end of onCreate. Button clicks can only arrive after onCreate returns, so the
     * share button always finds this listener already set.
     */
    private TencentBackListener loginListener;
    private IWXAPI api;
    private RelativeLayout adLayout;
    private ViewPager pager;
    private Context context;
    private ArrayList<Image> images = new ArrayList<Image>();
    private Button btnShare,btnBack,btnDownload,btnAddFavor;
    /**
     * Static so that HomeFragment.getImages can append freshly loaded pages while this screen is
     * open. onDestroy clears it again, and getImages catches the failure that follows when the
     * field is null.
     */
    public static ImagePagerAdapter pagerAdapter;
    private DBHelper db;
    /**
     * The image shown on the selected page. Share, download and favourite all act on it, and
     * onPageSelected replaces it on every page change.
     */
    private Image currentImage;
    private Boolean isFavored;
    private int postion;

    /**
     * Given to BitmapUtil.saveImageToGallery. It turns DOWN_IMAGE messages into toasts whose text
     * ends with msg.obj, so those messages must carry a non-null obj.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg.DOWN_IMAGE_SUCCESS:
                    Toast.makeText(context, getString(R.string.down_success)+msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case Constant.Msg.DOWN_IMAGE_FAILED:
                    Toast.makeText(context, getString(R.string.down_failed)+msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database helper is fetched before any button can query the favors table.
        db = MySingleTon.getHelper(getApplicationContext());
        setContentView(R.layout.activity_detail);
        // context must be assigned before initWorks, which registers the WeChat API with it.
        context = this;
        initWorks();
        adLayout = (RelativeLayout) findViewById(R.id.domob_ad);
        btnBack        = (Button) findViewById(R.id.btn_back);
        btnShare       = (Button)findViewById(R.id.btn_share);
        btnDownload    = (Button)findViewById(R.id.btn_download);
        btnAddFavor    = (Button)findViewById(R.id.btn_favor);


        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareUtil su = new ShareUtil(context);
                su.shareImage(context, currentImage.getUrl(), loginListener, api);
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BitmapUtil.saveImageToGallery(context, currentImage.getUrl(), getString(R.string.app_name), handler);

            }
        });

        btnAddFavor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The favourite state is read again from the database on every click instead of
                // from the cached isFavored field, so one click inserts the row and the next click
                // deletes it.
                if(!isFavored(currentImage.getId())){
                    ContentValues values = new ContentValues();
                    values.put(Constant.Db.COLUMN_FAVORS_ID, currentImage.getId());
                    values.put(Constant.Db.COLUMN_FAVORS_URL, currentImage.getUrl());
                    db.insert(Constant.Db.TBL_FAVORS, null, values);
                    btnAddFavor.setText(getString(R.string.favored));
                }else{
                    db.del(Constant.Db.TBL_FAVORS,Constant.Db.COLUMN_FAVORS_ID + "=?", new String[]{String.valueOf(currentImage.getId())});
                    btnAddFavor.setText(getString(R.string.add_favor));
                }
            }
        });

        // get image position from intent
        Intent i = getIntent();
        // The pager shows the same items as the home grid, so the position taken from the intent
        // points at the tapped image.
        images = HomeFragment.imagesAdapter.getItems();
        // getExtras() is expected to be non-null; HomeFragment always puts this extra when it
        // starts this activity.
        postion = i.getExtras().getInt(Constant.Extra.IMAGE_POSTION,0);
        Logger.d("show detail image size:"+images.size()+" and from adapter position:"+postion);

        currentImage = images.get(postion);

        isFavored = isFavored(currentImage.getId());

        if (isFavored) {
            btnAddFavor.setText(getString(R.string.favored));
        } else {
            btnAddFavor.setText(getString(R.string.add_favor));
        }

        // initial viewpager
        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ImagePagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // The adapter copies the items into its own list with addAll, so later pages must also be
        // added to it through the static pagerAdapter.
        pagerAdapter.addItems(images);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // reaching the last page loads the next batch
                if (images.size() > 1 && position == images.size() - 1) {
                    showMore();
                }

                currentImage=  images.get(position);

                isFavored = isFavored(currentImage.getId());

                if (isFavored) {
                    btnAddFavor.setText(getString(R.string.favored));
                } else {
                    btnAddFavor.setText(getString(R.string.add_favor));
                }

            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The page listener is already attached, so jumping to a position other than 0 also runs
        // the selection logic for the image opened from the grid.
        pager.setCurrentItem(postion);

        // qq login listener
        loginListener = new TencentBackListener() {
            @Override
            public void onComplete(Object values) {
                ShareUtil util = new ShareUtil(DetailActivity.this);
                util.initOpenidAndToken((JSONObject) values);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login / app bar request codes
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }

    /**
     * Creates the WeChat API object that the share button passes to ShareUtil, and registers the
     * app id with it.
     */
    public void initWorks(){
        api = WXAPIFactory.createWXAPI(context, Constant.Config.WEIXIN_APP_ID, false);
        api.registerApp(Constant.Config.WEIXIN_APP_ID);
    }

    /**
     * Runs a query on the favors table for rows whose image_id matches the given id. It returns
     * true when at least one row exists, and closes the cursor on both branches before returning.
     */
    public boolean isFavored(int id){
        Cursor c = db.query(Constant.Db.TBL_FAVORS, null, Constant.Db.COLUMN_FAVORS_ID + "=?", new String[] { String.valueOf(id) }, null, null, null,null);
        boolean result;
        if (c.moveToFirst()) {
            c.close();
            result = true;
        } else {
            c.close();
            result = false;
        }
        return result;

    }

    /**
     * Builds pager pages from its own copy of the image list. Each page inflates item_pager_image
     * and loads its URL with Ion, and the page view itself serves as the key object that ViewPager
     * tracks.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<Image> imageList = new ArrayList<Image>();
        private LayoutInflater inflater;
        private DisplayImageOptions options;
        ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        }

        /**
         * Appends the items and calls notifyDataSetChanged so the ViewPager picks up the new page
         * count. A page that HomeFragment loads while this screen is open therefore becomes
         * swipeable.
         */
        public void addItems(ArrayList<Image> items) {
            imageList.addAll(items);
            Logger.d("addItems size:" + items.size() + "imageList size:" + imageList.size());
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view returned by instantiateItem, so removing it from the
            // container undoes the addView done there.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            BitMapHolder holder = new BitMapHolder();
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            // The spinner stays visible until Ion finishes. The callback hides it both on success
            // and on error, and on error the view shows ic_error.
            spinner.setVisibility(View.VISIBLE);

            // use async to download image
            Ion.with(context)
                    .load(imageList.get(position).getUrl())
                    .withBitmap()
                    .error(R.drawable.ic_error)
                    .intoImageView(imageView)
                    .setCallback(new FutureCallback<ImageView>() {
                        @Override
                        public void onCompleted(Exception e, ImageView result) {
                            spinner.setVisibility(View.GONE);
                        }
                    });

            // The page view's id is set to its position, and a BitMapHolder is attached as its
            // tag.
            imageLayout.setId(position);
            imageLayout.setTag(holder);

            view.addView(imageLayout, 0);

            return imageLayout;
            }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches only when the view is the exact object that instantiateItem returned.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null and ignoring restoreState means the adapter keeps no state of its own
         * across a configuration change.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Delegates to the static HomeFragment.showMore. That method fetches the next page for the
     * current keyword, or shows a toast while favourites are listed.
     */
    public void showMore(){
        HomeFragment.showMore();
    }

    public class BitMapHolder{
        Bitmap loadedImage;

    }




    public void shareImage(){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        intent.putExtra(Intent.EXTRA_TEXT, "I have successfully share my message through my app");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));
    }

    @Override
    public void onDestroy() {
        Logger.i("DetailActivity onDestory()");
        super.onDestroy();
        // Clears the static adapter reference, so that later Bmob results in HomeFragment no
        // longer reach this destroyed activity's pager.
        pagerAdapter = null;
        images = null;
    }

}
