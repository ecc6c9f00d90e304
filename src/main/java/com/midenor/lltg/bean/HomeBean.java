package com.midenor.lltg.bean;

import java.io.Serializable;

/**
 * Newest-updates reply (product/queryNewestUpdates). Only its list item type is used, as a
 * serializable payload of the risk-notice screen.
 */
public class HomeBean {
    /**
     * It has no fields, so serializing it carries only its type and nothing from the reply.
     */
    public static class NewestList implements Serializable {
    }
}
