/*
 * Lists the titles of the Bmob Lable table, sorted by rank, in a plain list. Tapping a label, or
 * the favours button, makes MainActivity's HomeFragment load that content and then turns the
 * shared pager to page 1. The fetch runs each time the view is made. It shows MainActivity's
 * shared progress bar before the query and hides it in onFinish, whether the query succeeded or
 * failed.
 */
package org.soldalor.newbiaoqing;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * Page 0 of MainActivity: the Bmob table Lable in rank order; a label or the favors button
 * fills page 1.
 */
public class LableFragment extends Fragment {
    /**
     * Created anew in onCreateView, so titles fetched for an earlier view are dropped and fetched
     * again.
     */
    private ArrayAdapter<String> lables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lable, container, false);
        lables = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        ListView list = (ListView) rootView.findViewById(R.id.list_lable);
        list.setAdapter(lables);
        // Uses MainActivity's static pager and its homeFragment field, so this works only inside
        // MainActivity after its onCreate has set them.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) getActivity()).homeFragment.showImages(lables.getItem(position));
                MainActivity.mViewPager.setCurrentItem(1);
            }
        });
        rootView.findViewById(R.id.btn_favors).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((MainActivity) getActivity()).homeFragment.showFavors();
                MainActivity.mViewPager.setCurrentItem(1);
            }
        });
        getLables();
        return rootView;
    }

    private void getLables() {
        MainActivity.loading.setVisibility(View.VISIBLE);
        BmobQuery<Lable> query = new BmobQuery<Lable>();
        query.order("rank");
        query.findObjects(getActivity(), new FindListener<Lable>() {
            @Override
            public void onSuccess(List<Lable> list) {
                // Titles arrive in the query's rank order, and ArrayAdapter.add refreshes the list
                // by itself.
                for (Lable lable : list) {
                    lables.add(lable.getTitle());
                }
            }

            @Override
            public void onError(int code, String detail) {
                // A failed fetch is only logged, and the list stays empty.
                Logger.e("getLables onError:" + detail);
            }

            @Override
            public void onFinish() {
                MainActivity.loading.setVisibility(View.GONE);
            }
        });
    }
}
