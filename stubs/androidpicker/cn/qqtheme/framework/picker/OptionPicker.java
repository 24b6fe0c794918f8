// Stand-in for the AndroidPicker library, written from this app's calls only (not from the library's source).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.util.List;

/** Lets the user pick one of items; submit reports its index and text. */
public class OptionPicker extends ConfirmPicker {
    private final List<String> items;
    private int selectedIndex;
    private int textSize;
    private Integer dividerColor;
    private ListView listView;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /** Item text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** Colour of the lines between items. */
    public void setDividerColor(int color) {
        dividerColor = color;
        if (listView != null) {
            listView.setDivider(new ColorDrawable(color));
            listView.setDividerHeight(1);
        }
    }

    /** No effect: the divider always spans the whole list width. */
    public void setDividerRatio(float ratio) {
    }

    /** No effect: the checked item is marked by its radio button, not by a shadow colour. */
    public void setShadowColor(int color, int alpha) {
    }

    /** No effect: the list never wraps around. */
    public void setCycleDisable(boolean cycleDisable) {
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        listView = makeList((parent, view, position, id) -> selectedIndex = position);
        fill(listView, items, selectedIndex, textSize);
        if (dividerColor != null) {
            setDividerColor(dividerColor);
        }
        return listView;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onOptionPickListener.onOptionPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
