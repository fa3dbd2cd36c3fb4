/*
 * Declares a host role for the consultant status page, with an empty listener type nested inside
 * it.
 */
package com.selvozo.idoipo.activity.qa;

/**
 * Whoever hosts the consultant's status page; it may listen to status changes there.
 */
public interface AgentStatusHost {

    interface AgentStatusListener {
    }
}
