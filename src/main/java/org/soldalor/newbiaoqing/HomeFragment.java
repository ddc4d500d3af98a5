/*
 * Holds the home screen's image grid and fills it from two sources: a paged Bmob query on image
 * titles, or the local favors table. Its query state lives in static fields (context, spinner,
 * adapter, keyword and favourite flag), so the static showMore and getImages can be called from
 * DetailActivity as well. Bmob results are appended to both the grid adapter and, if
 * DetailActivity is open, to its pager adapter. Favourites are read on a worker thread and handed
 * back through the handler. The footer button and the detail pager's last page both page further
 * through showMore.
 */
package org.soldalor.newbiaoqing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

public final class HomeFragment extends Fragment {
    /**
     * Static because the static showMore and getImages need it for toasts and for the query. It is
     * set in onActivityCreated.
     */
    private static Context context;
    private TextView tvPageTitle;
    /**
     * The shared loading indicator taken from MainActivity. getImages shows it before each query,
     * and the Bmob callbacks or the favourites handler hide it again.
     */
    private static ProgressBar pbLoading;
    /**
     * Static so that DetailActivity can read the grid's item list and so that getImages and
     * showMore can add to it and count it.
     */
    public static ImageGridAdapter imagesAdapter;
    private GridViewWithHeaderAndFooter imageGrid;
    private Activity activity;
    private View footerView;
    /**
     * When true, showMore shows a "no more" toast instead of paging, because favourites are loaded
     * all at once. getImages clears it again.
     */
    private static Boolean isShowingFavor = false;
    /**
     * The last keyword passed to showImages. showMore reuses it, and it stays null until a keyword
     * has been chosen.
     */
    private static String currentKey;
    private Button btnMore,btnLable;
    private ViewPager mViewPager;
    private RelativeLayout adLayout;
    private DBHelper db;

    /**
     * Runs on the main thread, so the favourites list built on the worker thread in showFavors is
     * added to the adapter here.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.Msg.GET_FAVORS_SUCCESS:
                    imagesAdapter.addItems((ArrayList<Image>) msg.obj);
                    pbLoading.setVisibility(View.GONE);
                    break;
                case Constant.Msg.GET_FAVORS_FAILED:
                    Toast.makeText(context, getString(R.string.load_favors_erro), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public HomeFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initView(rootView);
        AdUtils mAdUtils = new AdUtils(adLayout,context,activity,Constant.Ads.DOMOB_HOME_AD);
        // Fetches and shows the banner on every view creation, after initView has found the ad
        // container.
        mAdUtils.showJuXiaoBanner();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so the static context and mViewPager are set only once the
        // view exists. showImages, showFavors, showMore and the label button all rely on them.
        context = getActivity();
        mViewPager = MainActivity.mViewPager;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView(View v){
        tvPageTitle = (TextView) v.findViewById(R.id.page_title);
        pbLoading=MainActivity.loading;
        adLayout = (RelativeLayout) v.findViewById(R.id.domob_ad);

        imageGrid = (GridViewWithHeaderAndFooter) v.findViewById(R.id.grid_image);
        // The more button sits in a grid footer, so it appears after the last loaded image.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_image_grid, null);
        imageGrid.addFooterView(footerView);
        btnMore = (Button) footerView.findViewById(R.id.btn_more);
        btnMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               showMore();
            }
        });
        imagesAdapter = new ImageGridAdapter(getActivity());
        imageGrid.setAdapter(imagesAdapter);
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // Only the position is passed. DetailActivity reads the items from imagesAdapter
                // itself, so the grid and the pager index the same list.
                intent.putExtra(Constant.Extra.IMAGE_POSTION, position);
                startActivity(intent);
            }
        });

        btnLable = (Button) v.findViewById(R.id.btn_to_lable);
        btnLable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches the main pager to its first page.
                mViewPager.setCurrentItem(0);
            }
        });



    }

    /**
     * Starts a fresh search: it records the keyword for later paging, empties the grid and queries
     * from skip 0.
     */
    public void showImages(String keyword){
        currentKey = keyword;
        if(tvPageTitle!=null){
            tvPageTitle.setText("" + currentKey);
        }
        imagesAdapter.clearAdpter();
        getImages(keyword, 0, context);

    }

    public void showFavors(){
        if(tvPageTitle!=null){
            tvPageTitle.setText(getString(R.string.favors));
        }

        pbLoading.setVisibility(View.VISIBLE);
        imagesAdapter.clearAdpter();
        // Set before the thread starts, so a showMore during or after loading does not run a Bmob
        // query.
        isShowingFavor = true;

        new Thread(new Runnable() {
            public void run() {
                // The helper and the query run off the main thread. Only the finished list goes
                // back through the handler, which touches the adapter.
                db = MySingleTon.getHelper(context.getApplicationContext());
                ArrayList<Image> images = new ArrayList<Image>();
                // Rows come newest first (_id DESC), and each becomes an Image built from its
                // stored id and URL.
                Cursor c = db.query(Constant.Db.TBL_FAVORS, null, null, null, null, null,"_id DESC",null);
                while (c.moveToNext()) {
                    int id = c.getInt(c.getColumnIndex(Constant.Db.COLUMN_FAVORS_ID));
                    String url = c.getString(c.getColumnIndex(Constant.Db.COLUMN_FAVORS_URL));
                    images.add(new Image(id,url));
                }
                c.close();
                Message msg = handler.obtainMessage(Constant.Msg.GET_FAVORS_SUCCESS, images);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Pages onward by using the grid's current count as the skip. With 100 images loaded, the next
     * query skips 100 and asks for up to PER_PAGE more.
     */
    public static void showMore(){
        if(!isShowingFavor)
            getImages(currentKey,imagesAdapter.getCount(),context);
        else
            Toast.makeText(context, context.getString(R.string.no_more), Toast.LENGTH_SHORT).show();
    }

    /**
     * Get images from bmob.com's databse
     * @param keyword  text contained in the image title
     * @param skip the skip size of query
     * @param context context for the query and toasts
     * @return an empty list, or null when keyword is null; results are added to the adapters
     */
    public static ArrayList<Image> getImages(String keyword,int skip,Context context) {
        ArrayList<Image> list = null;
        if(keyword==null){
            Toast.makeText(context, context.getString(R.string.alert_no_keyword), Toast.LENGTH_SHORT).show();
        }else {
            pbLoading.setVisibility(View.VISIBLE);

            // A keyword query leaves favourites mode, so later showMore calls keep paging this
            // keyword.
            isShowingFavor = false;
            Logger.i("getImages start:" + keyword + " skip size:" + skip);

            list = new ArrayList<Image>();
            BmobQuery<Image> query = new BmobQuery<Image>();
            // The query matches titles that contain the keyword and orders them by id, so
            // successive skip offsets step through one stable order without repeating or dropping
            // rows.
            query.addWhereContains("image_title",keyword);
            query.order("id");
            //每次返回50条数据
            query.setLimit(Constant.Config.PER_PAGE);
            query.setSkip(skip);
            // findObjects returns at once and the results arrive later in these callbacks, which
            // is why the list returned below stays empty.
            query.findObjects(context,new FindListener<Image>() {
                @Override
                public void onSuccess(List<Image> object) {
                    imagesAdapter.addItems((ArrayList<Image>) object);
                    try{
                        // pagerAdapter is null whenever DetailActivity is not open. The exception
                        // is caught and logged, so grid paging goes on without a detail screen.
                        DetailActivity.pagerAdapter.addItems((ArrayList<Image>) object);
                    }
                    catch (Exception e){
                        Logger.e(e.toString() + "DetailActivity.pagerAdapter is null");
                    }
                    Logger.i("getImages onSuccess");
                }

                @Override
                public void onError(int code, String detail) {
                    Logger.i("getImages onError:"+detail);
                    // The spinner is hidden both here and in onFinish, so it does not stay visible
                    // after a failed query.
                    pbLoading.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    pbLoading.setVisibility(View.GONE);
                }
            });
        }
        return list;
    }

    /**
     * A callback type with one method for show-more requests.
     */
    public interface OnShowMoreListener {
        public void OnShowMore();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
