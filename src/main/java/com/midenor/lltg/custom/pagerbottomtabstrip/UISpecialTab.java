/*
 * Bottom-navigation item built as a centered vertical stack with a 24dp icon above a small title.
 * initialize sets the two icon resources and the title. setChecked swaps the icon and the text
 * color to match the state.
 */
package com.midenor.lltg.custom.pagerbottomtabstrip;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航的一项：图标在上，标题在下，选中时换图标和文字颜色
 */
public class UISpecialTab extends BaseTabItem {

    private final ImageView icon;
    private final TextView titleView;
    private int normalRes;
    private int checkedRes;
    private int defaultColor;
    private int checkedColor;
    private boolean checked;

    public UISpecialTab(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        icon = new ImageView(context);
        // 24dp in pixels: a density of 3 gives a 72px square.
        layout.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        titleView = new TextView(context);
        // setTextSize with a plain number uses sp, so the title follows the user's font scale.
        titleView.setTextSize(12);
        layout.addView(titleView);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initialize(int normalRes, int checkedRes, String title) {
        this.normalRes = normalRes;
        this.checkedRes = checkedRes;
        titleView.setText(title);
        // Every item starts unchecked.
        setChecked(false);
    }

    public void setTextDefaultColor(int color) {
        defaultColor = color;
        // Repaints with the stored state, so a color set after initialize shows at once.
        setChecked(checked);
    }

    public void setTextCheckedColor(int color) {
        checkedColor = color;
        setChecked(checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Kept so the color setters can reapply the current state.
        this.checked = checked;
        icon.setImageResource(checked ? checkedRes : normalRes);
        titleView.setTextColor(checked ? checkedColor : defaultColor);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }
}
