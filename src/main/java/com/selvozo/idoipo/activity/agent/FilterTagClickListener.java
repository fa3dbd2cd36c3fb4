/*
 * Single-choice agency-type filter on a tag view. Each click clears and rebuilds all tags from
 * agencyTypes and styles at most the chosen one as selected. The chosen tag's id and text are kept
 * in selectedType and selectedName.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.model.agent.AgencyType;
import tagview.TagClickListener;
import tagview.TagItem;

class FilterTagClickListener implements TagClickListener {
    final AgentFilterActivity activity;

    FilterTagClickListener(AgentFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagItem tag, int position) {
        // Every click rebuilds the whole tag view, so the styles always match selectedType as it
        // is set below.
        activity.tagView.clearTags();
        // With nothing selected, or with a different tag clicked, the clicked tag becomes the only
        // selected one. Example: types 1, 2 and 3 with 2 selected; clicking 3 rebuilds 1 and 2
        // unselected and 3 selected, and selectedType becomes 3.
        if (activity.selectedType != null) {
            // clicking the selected tag again clears the selection
            if (tag.id == activity.selectedType) {
                activity.selectedType = null;
                activity.selectedName = null;
                for (AgencyType type : activity.agencyTypes) {
                    TagItem newTag = new TagItem(type.getId(), type.getName());
                    activity.applyUnselectedStyle(newTag);
                    activity.tagView.addTag(newTag);
                }
            } else {
                for (AgencyType type : activity.agencyTypes) {
                    TagItem newTag = new TagItem(type.getId(), type.getName());
                    if (type.getId() == tag.id) {
                        activity.applySelectedStyle(newTag);
                    } else {
                        activity.applyUnselectedStyle(newTag);
                    }
                    activity.tagView.addTag(newTag);
                }
                activity.selectedType = tag.id;
                activity.selectedName = tag.text;
            }
        } else {
            for (AgencyType type : activity.agencyTypes) {
                TagItem newTag = new TagItem(type.getId(), type.getName());
                if (type.getId() == tag.id) {
                    activity.applySelectedStyle(newTag);
                } else {
                    activity.applyUnselectedStyle(newTag);
                }
                activity.tagView.addTag(newTag);
            }
            activity.selectedType = tag.id;
            activity.selectedName = tag.text;
        }
    }
}
