/*
 * Lets a user rate and comment on a finished order. The on-screen submit button and the toolbar
 * submit action both lead to submitComment. That method rejects a form with neither a comment nor
 * a rating, then posts the comment, the rounded-up rating, the order id from the "orderId" intent
 * extra and the current user id. SubmitResponseCallback closes the screen on success.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务评价界面
 *
 */
public class ServiceEvaluateActivity extends BaseActivity {

	private EditText commentEdit;
	private RatingBar agencyRatingBar, ssbRatingBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle("服务评价");

		agencyRatingBar = (RatingBar) findViewById(R.id.rtb_agency_rating);
		ssbRatingBar = (RatingBar) findViewById(R.id.rtb_ssb_rating);

		commentEdit = (EditText) findViewById(R.id.edit_comment);
		// The on-screen button goes through EvaluateSubmitClickListener; the toolbar action calls
		// submitComment directly.
		findViewById(R.id.v_submit).setOnClickListener(new EvaluateSubmitClickListener(this));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.service_evaluate;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_submit:
			submitComment();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	final void submitComment() {
		// The form is rejected only when both the comment and the rating are empty; either one
		// alone is enough to submit.
		if (TextUtils.isEmpty(commentEdit.getText()) && agencyRatingBar.getRating() == 0) {
			Toast.makeText(this, "请先提供评价", Toast.LENGTH_SHORT).show();
			return;
		}

		IdoipoDataFetcher fetcher = new IdoipoDataFetcher(this);
		Map<String, String> params = new HashMap<>();
		params.put("action", "creat_comment");
		params.put("orderid", getIntent().getStringExtra("orderId"));
		params.put("userid", String.valueOf(IdoipoApplication.getInstance().getCurrentUserId()));
		// The rating is rounded up and sent as a double string: 3.5 stars becomes "4.0", and 0
		// stays "0.0".
		params.put("service_quality", String.valueOf(Math.ceil(agencyRatingBar.getRating())));
		params.put("content", commentEdit.getText().toString());
		fetcher.idoipo_postRequest("https://api.example/api/order", params, new SubmitResponseCallback(this));
	}
}
