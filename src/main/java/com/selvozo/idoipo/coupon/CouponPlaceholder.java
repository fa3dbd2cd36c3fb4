/*
 * Package-private class with no members.
 */
package com.selvozo.idoipo.coupon;

class CouponPlaceholder {
}
