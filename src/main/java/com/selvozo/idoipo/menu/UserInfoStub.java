/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selvozo.idoipo.menu;

class UserInfoStub {

}
