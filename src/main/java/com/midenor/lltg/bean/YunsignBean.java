package com.midenor.lltg.bean;

/**
 * Reply of yunsign/signContract; nothing in it is read yet.
 */
public class YunsignBean {
}
