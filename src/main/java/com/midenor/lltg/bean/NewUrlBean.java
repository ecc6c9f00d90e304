package com.midenor.lltg.bean;

/**
 * Reply of information/queryBaseInfo; nothing in it is read.
 */
public class NewUrlBean {
}
