/*
 * Agent-role HomeTabListener that QaHomeFragment gives AgentHomeFragment; it only keeps its owning
 * fragment.
 */
package com.selvozo.idoipo.activity.qa;

/**
 * 提问功能中代理人的一些回调
 */
/*package local*/ class AgentHomeTabListener implements QaHomeFragment.HomeTabListener {
    private final QaHomeFragment owner;

    /*package local*/ AgentHomeTabListener(QaHomeFragment qaHomeFragment) {
        owner = qaHomeFragment;
    }
}
