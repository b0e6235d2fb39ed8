/*
 * Exposes the five views of a download row as final fields found by id at construction. Callers
 * fill them; the class sets no text and installs no listener itself.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of item_my_downloadable_product: a download's order, date, name and size, and its arrow. */
public class DownloadItemBinding extends PlainBinding {
    public final TextView orderId;
    public final TextView dateText;
    public final TextView fileName;
    public final TextView sizeText;
    public final View downloadArrow;

    public DownloadItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        orderId = root.findViewById(R.id.orderId);
        dateText = root.findViewById(R.id.dateText);
        fileName = root.findViewById(R.id.fileName);
        sizeText = root.findViewById(R.id.sizeText);
        downloadArrow = root.findViewById(R.id.downloadArrow);
    }

    /**
     * Passes the parent and the attach flag straight to DataBindingUtil. With attachToRoot false,
     * the parent only supplies layout parameters and the caller adds the row.
     */
    public static DownloadItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_downloadable_product, root, attachToRoot);
    }
}
