/*
 * Declares an empty package-private class with no members.
 */
package com.selvozo.idoipo.menu;

class MenuPlaceholder {}
