/*
 * Declares an empty package-private class that has no members or behaviour.
 */
package com.selvozo.idoipo.adapter.qa;

class AgentTimeStub {
}
