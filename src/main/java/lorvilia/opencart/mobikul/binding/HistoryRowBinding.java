/*
 * Holds the three text cells of one history_row table row, looked up by id from its root.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of history_row: one table row of date, description and value. */
public class HistoryRowBinding extends PlainBinding {
    public final TextView tableData1;
    public final TextView tableData2;
    public final TextView tableData3;

    /**
     * The lookups run in the constructor, so the cells are ready as soon as DataBindingUtil
     * returns the binding.
     */
    public HistoryRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        tableData1 = root.findViewById(R.id.tableData1);
        tableData2 = root.findViewById(R.id.tableData2);
        tableData3 = root.findViewById(R.id.tableData3);
    }

    public static HistoryRowBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the caller has to add getRoot() to its container
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.history_row, null, false);
    }
}
