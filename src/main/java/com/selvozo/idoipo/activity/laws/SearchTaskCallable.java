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
	
	SearchTaskCallable(LawHomeActivity act, String query) {
		activity = act;
		this.query = query;
	}
	@Override
	public Void call() throws Exception 
	{
		return this.storeQuery();
	}
	
	public Void storeQuery() throws Exception
	{
		activity.searchHelper.addQuery(query);
		return null;
	}

}
