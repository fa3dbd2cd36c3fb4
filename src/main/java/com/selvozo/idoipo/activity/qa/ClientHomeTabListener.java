/*
 * Client-role HomeTabListener that QaHomeFragment gives OrderListFragment; it only keeps its
 * owning fragment.
 */
package com.selvozo.idoipo.activity.qa;

/**
 * 提问功能中客户的一些回调
 */
/*package local*/ class ClientHomeTabListener implements QaHomeFragment.HomeTabListener {
    private final QaHomeFragment owner;

    /*package local*/ ClientHomeTabListener(QaHomeFragment qaHomeFragment) {
        owner = qaHomeFragment;
    }
}
