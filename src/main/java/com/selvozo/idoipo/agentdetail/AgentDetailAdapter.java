/*
 * Feeds a ListView showing one agent: position 0 is an info row built from an AgentDetail_Info,
 * and position 1 is a project row built from an AgentDetail_Project. Every later position is
 * either a comment row bound from an AgentDetail_Common or an unbound no-comment placeholder,
 * chosen by the viewType passed in. getView inflates a layout and fills a holder the first time,
 * keeping the holder as the view's tag, and on reuse only rebinds through bindInfo, bindProject or
 * bindComment. The cert and expand listeners are rebuilt on each bind so they carry the current
 * item, and the expand listener flips experienceExpanded, a flag held by the adapter. setExtras
 * must be called before binding for the busy badge to be set.
 */
package com.selvozo.idoipo.agentdetail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Common;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_CommonHolder;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Info;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_InfoHolder;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Project;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_ProjectHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class AgentDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Selects the layout for positions from 2 on: 0 gives the no-comment placeholder, and any
     * other value gives comment rows.
     */
    private int viewType;
    /**
     * Package-visible so the listeners in this package can start activities and read resources
     * through the adapter.
     */
    Activity activity;
    /**
     * Read and flipped by ExperienceExpandListener. It starts true, so the first click collapses
     * the text, and one flag serves the whole adapter rather than each row.
     */
    boolean experienceExpanded = true;

    /**
     * Mixed list whose element type depends on position: AgentDetail_Info at 0,
     * AgentDetail_Project at 1 and AgentDetail_Common after. getView casts by position, so any
     * other order throws ClassCastException.
     */
    private List<Object> items;

    /**
     * Shared Universal Image Loader options for the agent portrait and the comment avatars. The
     * male avatar stands in while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Optional; when it is null, bindInfo leaves the busy badge's visibility as the layout set it.
     */
    private Bundle extras;

    /**
     * Does not refresh the list; the value is read the next time the info row is bound.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public AgentDetailAdapter(LayoutInflater inflater, List<Object> items, int viewType, Activity activity) {
        this.inflater = inflater;
        this.items = items;
        this.viewType = viewType;
        this.activity = activity;
        // Images are cached in memory and on disk, stretched to the view and decoded as RGB_565,
        // which uses half the bytes per pixel of ARGB_8888. The view is cleared before each load
        // so a reused row does not keep showing the old image.
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avator_agent_male)
                .showImageForEmptyUri(R.mipmap.avator_agent_male)
                .showImageOnFail(R.mipmap.avator_agent_male)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }

    /**
     * Replaces the list and asks the ListView to rebind every visible row.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never asked for a position.
        return items != null && !items.isEmpty() ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; for an out-of-range position List.get throws.
        return items != null && !items.isEmpty() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item across setItems.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be one more than the highest value getItemViewType returns, since ListView keeps a
        // separate recycle pool for each type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // info, project, then comment (or no-comment) rows, so a row is reused only at its kind
        return Math.min(position, 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no view to reuse, the layout for this position's kind is inflated and its holder
        // built. Inflating with a null parent means the root layout params from the XML are not
        // applied.
        if (convertView == null) {
            if (position == 0) {
                convertView = inflater.inflate(R.layout.agent_detail_info, null);
                AgentDetail_InfoHolder infoHolder = new AgentDetail_InfoHolder();
                infoHolder.headimgView = (ImageView) convertView.findViewById(R.id.headimgId);
                infoHolder.genderView = (ImageView) convertView.findViewById(R.id.genderId);
                infoHolder.nameView = (TextView) convertView.findViewById(R.id.nameId);
                infoHolder.agencyTypeView = (TextView) convertView.findViewById(R.id.agencyTypeId);
                // Attached only once per inflated view because it needs only the adapter, unlike
                // the cert and expand listeners, which are rebuilt on every bind.
                infoHolder.agencyTypeView.setOnClickListener(new AgencyTypeClickListener(this));
                infoHolder.starView = (RatingBar) convertView.findViewById(R.id.starId);
                infoHolder.orderCountView = (TextView) convertView.findViewById(R.id.orderCountId);
                infoHolder.chargeFeeView = (TextView) convertView.findViewById(R.id.chargeFeeId);
                infoHolder.workYearView = (TextView) convertView.findViewById(R.id.workYearId);
                infoHolder.projectCountView = (TextView) convertView.findViewById(R.id.projectCountId);

                infoHolder.infoidView = (LinearLayout) convertView.findViewById(R.id.infoid);
                infoHolder.infotipidView = (TextView) convertView.findViewById(R.id.infotipid);
                infoHolder.zhengshuView = (TextView) convertView.findViewById(R.id.zhengshuid);
                infoHolder.companyView = (TextView) convertView.findViewById(R.id.companyid);
                infoHolder.positionView = (TextView) convertView.findViewById(R.id.positionid);

                infoHolder.busyIndicator = (TextView) convertView.findViewById(R.id.busyid);

                // The holder is stored as the tag so the reuse branch can rebind without calling
                // findViewById again.
                convertView.setTag(infoHolder);

                final AgentDetail_Info info = (AgentDetail_Info) items.get(position);
                bindInfo(infoHolder, info);
                // The cert link is not kept in the holder, so it is looked up again here and in
                // the reuse branch.
                convertView.findViewById(R.id.certurlid).setOnClickListener(new CertUrlClickListener(this, info));
            } else if (position == 1) {
                convertView = inflater.inflate(R.layout.agent_detail_project, null);
                AgentDetail_ProjectHolder projectHolder = new AgentDetail_ProjectHolder();
                projectHolder.experienceExpand = (Button) convertView.findViewById(R.id.expandExperience);
                projectHolder.areaView = (TextView) convertView.findViewById(R.id.areaid);
                projectHolder.experienceView = (TextView) convertView.findViewById(R.id.experienceId);

                convertView.setTag(projectHolder);
                bindProject(projectHolder, (AgentDetail_Project) items.get(position));
                projectHolder.experienceExpand.setOnClickListener(new ExperienceExpandListener(this, projectHolder));
            } else if (viewType == 0) {
                convertView = inflater.inflate(R.layout.agent_detail_nocomment, null);
            } else {
                convertView = inflater.inflate(R.layout.agent_detail_comment, null);
                AgentDetail_CommonHolder commentHolder = new AgentDetail_CommonHolder();
                commentHolder.imageView = (RoundedImageView) convertView.findViewById(R.id.headimgId);
                commentHolder.nameView = (TextView) convertView.findViewById(R.id.nameId);
                commentHolder.contentView = (TextView) convertView.findViewById(R.id.contentId);
                commentHolder.timeView = (TextView) convertView.findViewById(R.id.timeid);
                commentHolder.starView = (RatingBar) convertView.findViewById(R.id.starId);

                convertView.setTag(commentHolder);
                bindComment(commentHolder, (AgentDetail_Common) items.get(position));
            }
        } else {
            // A reused view comes from the pool of the same view type, so its tag is the holder
            // type that was created for this position.
            if (position == 0) {
                AgentDetail_InfoHolder infoHolder = (AgentDetail_InfoHolder) convertView.getTag();
                AgentDetail_Info info = (AgentDetail_Info) items.get(position);
                bindInfo(infoHolder, info);
                convertView.findViewById(R.id.certurlid).setOnClickListener(new CertUrlClickListener(this, info));
            } else if (position == 1) {
                AgentDetail_ProjectHolder projectHolder = (AgentDetail_ProjectHolder) convertView.getTag();
                bindProject(projectHolder, (AgentDetail_Project) items.get(position));
                projectHolder.experienceExpand.setOnClickListener(new ExperienceExpandListener(this, projectHolder));
            } else if (viewType != 0) {
                bindComment((AgentDetail_CommonHolder) convertView.getTag(), (AgentDetail_Common) items.get(position));
            }
        }

        return convertView;
    }

    /**
     * Fills the info row. The portrait and name depend on getCurrentUserId and the agent's
     * mstatus, and the certificate block shows only for mstatus "1". Example: user id 5 with
     * mstatus "3" shows the true name and the loaded head image, but hides the certificate block
     * and shows the tip instead.
     */
    private void bindInfo(AgentDetail_InfoHolder infoHolder, AgentDetail_Info info) {
        if (extras != null) {
            // A missing isBusy key reads as false, which hides the badge with INVISIBLE so it
            // still keeps its space.
            boolean isBusy = extras.getBoolean("isBusy");
            if (isBusy) {
                infoHolder.busyIndicator.setVisibility(View.VISIBLE);
            } else {
                infoHolder.busyIndicator.setVisibility(View.INVISIBLE);
            }
        }
        String gender = info.getGender();

        IdoipoApplication instance = IdoipoApplication.getInstance();

        // When the current user id is -1, only the nickname and a gender-based default avatar are
        // shown.
        if (instance.getCurrentUserId() == -1) {

            // Gender "2" picks the female avatar; any other value, null included, gets the male
            // one.
            if ("2".equals(gender)) {
                infoHolder.headimgView.setImageResource(R.mipmap.avator_agent_female);
            } else {
                infoHolder.headimgView.setImageResource(R.mipmap.avator_agent_male);
            }
            infoHolder.nameView.setText(info.getNickname());
        } else {
            // A null mstatus or any value other than "0" shows the true name and loads the head
            // image; only "0" falls back to the nickname and a default avatar.
            if (info.getMstatus() == null || !"0".equals(info.getMstatus())) {
                infoHolder.nameView.setText(info.getTruename());

                ImageLoader.getInstance().displayImage(info.getHeadimg(), infoHolder.headimgView, displayOptions);
            } else {
                infoHolder.nameView.setText(info.getNickname());
                if ("2".equals(gender)) {
                    infoHolder.headimgView.setImageResource(R.mipmap.avator_agent_female);
                } else {
                    infoHolder.headimgView.setImageResource(R.mipmap.avator_agent_male);
                }
            }
        }
        infoHolder.agencyTypeView.setText(info.getAgency_type());
        String star = info.getStar();
        if (star != null) {
            // The star string is parsed as a whole number for the RatingBar progress; a
            // non-numeric value throws NumberFormatException.
            infoHolder.starView.setProgress(Integer.valueOf(star));
        } else {
            infoHolder.starView.setProgress(0);
        }


        infoHolder.orderCountView.setText("已服务次数: " + info.getAdvice() + " 次");
        infoHolder.chargeFeeView.setText(info.getCharge_fee());
        infoHolder.workYearView.setText(info.getWork_year());
        infoHolder.projectCountView.setText(info.getExperience());

        // Certificate details need both a user id other than -1 and an mstatus of exactly "1". In
        // every other case the tip view is shown instead, so the two views always have opposite
        // visibility.
        if (instance.getCurrentUserId() == -1) {

            infoHolder.infoidView.setVisibility(View.GONE);
            infoHolder.infotipidView.setVisibility(View.VISIBLE);

        } else {
            if ("1".equals(info.getMstatus())) {

                infoHolder.infoidView.setVisibility(View.VISIBLE);
                infoHolder.zhengshuView.setText("证书编号：" + trimOrEmpty(info.getCert_id()));
                infoHolder.companyView.setText("证券公司：" + trimOrEmpty(info.getCompany()));
                infoHolder.positionView.setText("执业岗位：" + trimOrEmpty(info.getPosition()));
                infoHolder.infotipidView.setVisibility(View.GONE);

            } else {
                infoHolder.infoidView.setVisibility(View.GONE);
                infoHolder.infotipidView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null becomes an empty string so the labelled lines show only their prefix and not the text
     * "null".
     */
    private String trimOrEmpty(String item) {
        return item == null ? "" : item.trim();
    }

    private void bindProject(AgentDetail_ProjectHolder projectHolder,
                             AgentDetail_Project agentDetail_Project) {

        // Comma-separated areas are shown on one line, separated by three spaces, so "A,B" becomes
        // "A   B". A null or blank value gives an empty view.
        String arealist = agentDetail_Project.getArealist();
        if (arealist == null || arealist.trim().equals("")) {
            projectHolder.areaView.setText("");
        } else {
            projectHolder.areaView.setText(arealist.replace(",", "   "));
        }

        String experiencelist = agentDetail_Project.getExperiencelist();
        if (experiencelist == null || experiencelist.trim().equals("")) {
            projectHolder.experienceView.setText("");
        } else {
            // Each comma-separated experience goes on its own line, so "X,Y" becomes two lines.
            // Max lines are not reset here, so the expand state set by ExperienceExpandListener
            // stays on the view.
            projectHolder.experienceView.setText(experiencelist.replace(",", "\n"));
        }

    }

    private void bindComment(AgentDetail_CommonHolder commentHolder, AgentDetail_Common agentDetail_Common) {
        // The comment avatar loads with the same options as the agent portrait, so it also falls
        // back to the male avatar.
        ImageLoader.getInstance().displayImage(agentDetail_Common.getHeadimg(), commentHolder.imageView, displayOptions);
        commentHolder.nameView.setText(agentDetail_Common.getNickname());
        // Level 1 content is shown as plain text; any other level is parsed as HTML, so tags in it
        // render as formatting.
        if (1 == agentDetail_Common.getLevel()) {
            commentHolder.contentView.setText(agentDetail_Common.getContent());
        } else {
            commentHolder.contentView.setText(Html.fromHtml(agentDetail_Common.getContent()));
        }
        commentHolder.timeView.setText(agentDetail_Common.getTime());

        String service_quality = agentDetail_Common.getService_quality();
        if (service_quality == null || service_quality.trim().equals("")) {
            commentHolder.starView.setNumStars(0);
            commentHolder.starView.setProgress(0);
        } else {
            // The quality score sets both the star count and the progress, so "4" gives
            // setNumStars(4) and setProgress(4). A null or blank value sets both to 0, and a
            // non-numeric value throws NumberFormatException.
            commentHolder.starView.setNumStars(Integer.valueOf(service_quality));
            commentHolder.starView.setProgress(Integer.valueOf(service_quality));

        }

    }
}
