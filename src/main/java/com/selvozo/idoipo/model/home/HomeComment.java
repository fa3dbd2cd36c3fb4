package com.selvozo.idoipo.model.home;

/**
 * A comment in a HomeCommentItemsVO list.
 */
public class HomeComment {
}
