package com.midenor.lltg.bean;

/**
 * Reply of api/v1/risknotice/query/status; nothing in it is read.
 */
public class QueryRiskNoticeStatusBean {
}
