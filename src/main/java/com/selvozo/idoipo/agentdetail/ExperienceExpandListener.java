/*
 * Toggles the project row's experience text between two states: a full view of up to 100 lines
 * with a collapse label and up arrow, and a three-line view with an expand label and the
 * help_expand icon.
 */
package com.selvozo.idoipo.agentdetail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_ProjectHolder;

class ExperienceExpandListener implements View.OnClickListener {

    ExperienceExpandListener(AgentDetailAdapter adapter, AgentDetail_ProjectHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    final AgentDetailAdapter adapter;
    final AgentDetail_ProjectHolder holder;

    public void onClick(View v) {

        // The adapter-wide flag, not the button's current label, decides the direction; it starts
        // true, so the first click collapses the text.
        if (!adapter.experienceExpanded) {
            Drawable img = adapter.activity.getResources().getDrawable(R.mipmap.up);
            // setCompoundDrawables does not draw a drawable that has no bounds, so the bounds are
            // first set to its minimum size.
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

        // Flipped after the view is updated so the next click takes the other branch.
        adapter.experienceExpanded = !adapter.experienceExpanded;

    }
}
