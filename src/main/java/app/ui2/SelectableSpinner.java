/*
 * A Spinner that also reports a selection when the user picks the item already selected. By
 * default no event is sent in that case, so choosing the same preset twice would not refill the
 * edit field.
 */
package app.ui2;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

/** 挑选 */
class SelectableSpinner extends Spinner {
    final InputDialog inputDialog;
    private final AdapterView.OnItemSelectedListener listener;

    SelectableSpinner(InputDialog inputDialog, Context context,
            AdapterView.OnItemSelectedListener onItemSelectedListener) {
        super(context);
        this.inputDialog = inputDialog;
        this.listener = onItemSelectedListener;//挑选监听器
    }
    public void setSelection(int position) {
        // This must be read before super.setSelection changes the position.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if( sameSelected ) {//如果position的位置与挑选的位置一样
            // The listener only uses the position, so null views and id 0 are enough here.
            listener.onItemSelected(null, null, position, 0);//选中同一项时也通知监听器
        }
    }
}
