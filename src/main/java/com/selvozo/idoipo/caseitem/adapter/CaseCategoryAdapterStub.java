/*
 * Empty package-private class with no members or behavior.
 */
package com.selvozo.idoipo.caseitem.adapter;

class CaseCategoryAdapterStub {
}
