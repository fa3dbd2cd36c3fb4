package com.selvozo.idoipo.vo;

/** The msg part of PrivateImageVO; nothing reads its fields. */
public class PrivateImagePathVO {
}
