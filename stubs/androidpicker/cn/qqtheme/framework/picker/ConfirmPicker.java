// Stand-in for the AndroidPicker library, written from this app's calls only (not from the library's source).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog with a cancel and a submit button above the picker's lists. Submit calls
 * {@link #onSubmit()}, then both buttons close the dialog.
 */
public abstract class ConfirmPicker {
    protected final Activity activity;
    private final Dialog dialog;
    private final TextView cancelButton;
    private final TextView submitButton;
    private boolean contentSet;

    protected ConfirmPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelButton = makeButton("取消");
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        submitButton = makeButton("确定");
        submitButton.setOnClickListener(v -> {
            onSubmit();
            dialog.dismiss();
        });
    }

    /** The view holding the picker's lists, made when the picker is first shown. */
    protected abstract View makeCenterView();

    /** Reports the current choice to the listener, if there is a choice. */
    protected abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public void show() {
        if (!contentSet) {
            LinearLayout buttons = new LinearLayout(activity);
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            buttons.addView(submitButton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            root.addView(makeCenterView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            contentSet = true;
        }
        dialog.show();
    }

    /** A single-choice list; a tap checks the item and then calls listener. */
    protected ListView makeList(ListView.OnItemClickListener listener) {
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(listener);
        return list;
    }

    /** Shows names in list, with the item at checked (if any) checked; textSize in sp, 0 = default. */
    protected void fill(ListView list, List<String> names, int checked, int textSize) {
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                if (textSize > 0) {
                    item.setTextSize(textSize);
                }
                return item;
            }
        });
        list.clearChoices();
        if (checked >= 0 && checked < names.size()) {
            list.setItemChecked(checked, true);
        }
    }

    private TextView makeButton(String text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setGravity(android.view.Gravity.CENTER);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }
}
