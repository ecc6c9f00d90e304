// Stand-in for me.majiajie:pager-bottom-tab-strip (not served): the controller of the tab row.
package me.majiajie.pagerbottomtabstrip;

import android.view.View;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which tab is checked. A tap on another tab checks it and calls onSelected(index, old) on
 * every listener; a tap on the checked tab calls onRepeat(index). setSelect only moves the check
 * (the caller shows the page itself).
 */
public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap(index);
                }
            });
        }
        if (!items.isEmpty()) {
            check(0);
        }
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    public void setSelect(int index) {
        if (index >= 0 && index < items.size()) {
            check(index);
        }
    }

    private void onTap(int index) {
        int old = selected;
        if (index == old) {
            for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
                l.onRepeat(index);
            }
            return;
        }
        check(index);
        for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
            l.onSelected(index, old);
        }
    }

    private void check(int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
