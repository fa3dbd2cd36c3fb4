/*
 * Plain holder that keeps one ImageView reference for a caller to fill and reuse.
 */
package com.selvozo.idoipo.model.AgentTypeDes;

import android.widget.ImageView;

public class AgentTypeDesHolder {
	public ImageView imageView;
}
