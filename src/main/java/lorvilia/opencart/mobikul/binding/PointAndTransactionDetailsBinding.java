/*
 * Looks up the toolbar, total, history table, error and progress views of the
 * points-and-transactions layout once, in the constructor. Nothing is bound from data, since
 * PlainBinding's executeBindings is empty, so screen code writes to these fields directly.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of point_and_transaction_details: the total line, the history table and the error text. */
public class PointAndTransactionDetailsBinding extends PlainBinding {
    public final View toolbarLayout;
    public final LinearLayout toolbarLayout2;
    public final TextView toolbarTitle;
    public final TextView amountLabel;
    public final TextView totalComm;
    public final TextView tvError;
    public final TableLayout tableLayout;
    public final View reward;
    public final ProgressBar progressBar;

    public PointAndTransactionDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById takes its return type from each field, so a layout view of another class
        // fails here with ClassCastException. toolbarLayout is kept as a plain View, while
        // toolbarLayout2 must be a LinearLayout.
        toolbarLayout = root.findViewById(R.id.toolbarLayout);
        toolbarLayout2 = root.findViewById(R.id.toolbarLayout2);
        toolbarTitle = root.findViewById(R.id.toolbarTitle);
        amountLabel = root.findViewById(R.id.amountLabel);
        totalComm = root.findViewById(R.id.totalComm);
        tvError = root.findViewById(R.id.tvError);
        tableLayout = root.findViewById(R.id.tableLayout);
        reward = root.findViewById(R.id.reward);
        progressBar = root.findViewById(R.id.progressBar);
    }
}
