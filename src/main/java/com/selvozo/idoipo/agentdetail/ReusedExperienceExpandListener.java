package com.selvozo.idoipo.agentdetail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_ProjectHolder;

/**
 * Same toggle as ExperienceExpandListener, installed each time a recycled project row is rebound.
 * The expanded state is the adapter flag that both listeners share.
 */
class ReusedExperienceExpandListener implements View.OnClickListener {

    ReusedExperienceExpandListener(AgentDetailAdapter adapter, AgentDetail_ProjectHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    final AgentDetailAdapter adapter;
    final AgentDetail_ProjectHolder holder;

    public void onClick(View v) {

        if (!adapter.experienceExpanded) {
            Drawable img = adapter.activity.getResources().getDrawable(R.mipmap.up);
            // Bounds must be set before setCompoundDrawables, or the icon is not drawn.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.experienceExpand.setCompoundDrawables(null, null, img, null);
            holder.experienceExpand.setText("收起");

            holder.experienceView.setMaxLines(100);
        } else {
            Drawable img = adapter.activity.getResources().getDrawable(R.mipmap.help_expand);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            holder.experienceExpand.setCompoundDrawables(null, null, img, null);
            holder.experienceExpand.setText("展开");

            holder.experienceView.setMaxLines(3);
        }

        // Flipped last, so the branch above acted on the state from before this click.
        adapter.experienceExpanded = !adapter.experienceExpanded;

    }
}
