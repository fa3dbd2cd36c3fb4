package com.selvozo.idoipo.activity.laws;

import java.util.concurrent.Callable;

/**
 * Stores the query through searchHelper.addQuery on whatever thread calls it. It returns null because Void has no other
 * value.
 */
class SearchTaskCallable implements Callable<Void>
{
	final String query;
	final LawHomeActivity activity;
	
	SearchTaskCallable(LawHomeActivity act, String temp) {
		activity = act;
		query = temp;
	}
	@Override
	public Void call() throws Exception 
	{
		return this.runLoad();
	}
	
	public Void runLoad() throws Exception
	{
		activity.searchHelper.addQuery(query);
		return null;
	}

}
