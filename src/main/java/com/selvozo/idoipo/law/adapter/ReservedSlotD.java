/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selvozo.idoipo.law.adapter;

class ReservedSlotD { }
