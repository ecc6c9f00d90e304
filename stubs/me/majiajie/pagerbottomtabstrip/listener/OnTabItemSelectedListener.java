// Stand-in for me.majiajie:pager-bottom-tab-strip (not served): the tab selection listener.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** A tap moved the selection from old to index. */
    void onSelected(int index, int old);

    /** A tap on the tab that was already selected. */
    void onRepeat(int index);
}
