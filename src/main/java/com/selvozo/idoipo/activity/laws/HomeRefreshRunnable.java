/*
 * Ends the pull-to-refresh animation on the home list when run.
 */
package com.selvozo.idoipo.activity.laws;

class HomeRefreshRunnable implements Runnable
{
	final LawHomeActivity activity;
	
	HomeRefreshRunnable(LawHomeActivity act) {
		activity = act;
	}
	
	@Override
	public void run() 
	{
		activity.refreshView.onRefreshComplete();
	}

	
}
