/*
 * Shows the second-level categories of one case as a list and opens the tapped one in
 * CaseDetailSectionActivity. onCreate reads the case id, binds the list to a shared categories
 * list and posts a catalog request. CategoryResponseListener then fills that list and the parallel
 * sectionIds array. A broadcast receiver closes the screen when its action arrives, and tapping
 * the translucent bar closes it too.
 */
package com.selvozo.idoipo.activity.cases;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.caseitem.adapter.CaseCategoryAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.caseitem.CaseCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class CaseCatalogActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Read from the "caseId" extra in onCreate and sent as the request's "id" parameter;
     * getStringExtra gives null if the extra is absent.
     */
    String caseId = "";
    CaseCategoryAdapter adapter;
    /**
     * CategoryResponseListener adds to this list and the adapter holds the same object, so it must
     * be changed in place rather than replaced.
     */
    List<CaseCategoryItem> categories = new ArrayList<CaseCategoryItem>();
    /**
     * Set by CategoryResponseListener in the same order as categories, so a list position maps to
     * the same index here; empty until a response arrives.
     */
    String[] sectionIds = new String[0];

    private RequestQueue requestQueue;
    private CloseReceiver closeReceiver = new CloseReceiver();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so the broadcast can close the screen from the start; it is
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broswerCaseDetail");
        registerReceiver(closeReceiver, intentFilter);

        caseId = getIntent().getStringExtra("caseId");

        setContentView(R.layout.case_catalog);

        findViewById(R.id.translucent_bar).setOnClickListener(new CatalogCloseListener(this));

        ListView lstCatalog = (ListView) findViewById(R.id.lst_catalog);

        adapter = new CaseCategoryAdapter(getLayoutInflater(), categories);
        lstCatalog.setAdapter(adapter);
        lstCatalog.setOnItemClickListener(this);

        requestQueue = Volley.newRequestQueue(this);
        loadCategories();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are processed for this
        // destroyed screen.
        requestQueue.stop();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch keeps onDestroy from crashing in that case.
            unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= categories.size()) {
            CaseCategoryItem item = categories.get(position);
            Intent intent = new Intent();
            intent.setClass(CaseCatalogActivity.this, CaseDetailSectionActivity.class);
            intent.putExtra("title", item.getLevel());
            intent.putExtra("itemId", item.getId() + "");
            intent.putExtra("caseId", caseId);
            intent.putExtra("caseTitle", item.getTitle());
            // The whole id array goes along with the tapped item's id so the section screen can
            // swipe between neighbouring sections.
            intent.putExtra("sectionIds", sectionIds);
            startActivity(intent);
        }
    }

    private void loadCategories() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        String url = String.format("%s%s", "http://www.app.example", "/jp/ajax/case_cate/");
        // The POST body comes from CaseCatalogRequest.getParams, which reads caseId when Volley
        // builds the body.
        CaseCatalogRequest request = new CaseCatalogRequest(this, com.android.volley.Request.Method.POST, url,
                new CategoryResponseListener(this),
                new CategoryErrorListener(this));

        requestQueue.add(request);
    }

    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the registered action closes the catalog.
            finish();
        }
    }
}
