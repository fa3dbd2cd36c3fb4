/*
 * Lists the signed-in user's saved articles in a pull-to-refresh list. loadItems posts the current
 * page and a size of 10, and CollectionArticleCallback appends each returned page to the shared
 * items list and advances page. Pulling down starts again from page 0 with an empty list, and
 * pulling up fetches the next page. Tapping a row opens the article screen with that row's fields
 * as extras.
 */
package com.selvozo.idoipo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.adapter.my.MyCollectionArticleAdapter;
import com.selvozo.idoipo.activity.article.ArticleDetailActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyCollectionArticleItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's saved articles, 10 per request, from the same endpoint as the law and case tabs
 * with mark set to article. A row opens the article page.
 */
public class CollectionArticleFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView;
    /**
     * These fields are package-visible because CollectionArticleCallback writes to them directly.
     */
    MyCollectionArticleAdapter adapter;
    PullToRefreshListView listView;
    /**
     * The adapter is built on this list, and the callback appends to it. Replacing the list object
     * would leave the adapter on the old one.
     */
    List<MyCollectionArticleItem> items = new ArrayList<>();
    /**
     * This is a zero-based page index sent as the "page" parameter. Only a successful reply
     * increments it.
     */
    int page = 0;
    private String userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment keeps its first view. When the view is asked for again, the same view is
        // returned with its list intact, and no new request is made.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.my_collection_article, null);
        // The user id is read once, when the view is first built, and stored as a string for the
        // request parameters.
        userId = "" + IdoipoApplication.getInstance().getCurrentUserId();
        adapter = new MyCollectionArticleAdapter(inflater, items);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.my_collection_article_pullToRefreshListView);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down to reload and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        loadItems();
        return rootView;
    }

    private void loadItems() {
        Map<String, String> params = new HashMap<>();
        params.put("mark", "article");
        params.put("uid", userId);
        // The page number is read when the request is built. After a reload it is 0, and after n
        // successful pages it is n.
        params.put("page", "" + page);
        params.put("size", "10");
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.postRequest("/jp/ajax/favorite_getlist/", params, new CollectionArticleCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes position 0
        MyCollectionArticleItem item = items.get(position - 1);

        Intent intent = new Intent();
        intent.putExtra("id", item.getId());
        intent.putExtra("title", item.getTitle());
        intent.putExtra("url", item.getUrl());
        intent.putExtra("thumbnail", item.getThumbnail());
        intent.putExtra("showImage", item.getShowImage());
        intent.putExtra("viewCount", item.getViewCount());
        intent.putExtra("commentCount", item.getCommentCount());
        intent.putExtra("createTime", item.getCreateTime());
        // Every row here is already a favourite, so the article page is told it is collected.
        intent.putExtra("collected", "1");
        intent.putExtra("classic", item.getClassic());
        intent.putExtra("linkUrl", item.getLinkUrl());
        intent.setClass(getActivity(), ArticleDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is reset and the list cleared before the request. notifyDataSetChanged empties
        // the view at once, and the new first page then arrives through the callback.
        page = 0;
        items.clear();
        adapter.notifyDataSetChanged();
        loadItems();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page comes from the page value that the last successful reply left behind.
        loadItems();
    }
}
