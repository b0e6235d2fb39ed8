/*
 * Gives an adapter typed access to one review row's four views, found through mapBindings into an
 * array by slot; nothing is bound here.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/** Binding of item_review, one review row (ReviewAdapter fills it). No variables. */
public class ReviewItemBinding extends PlainBinding {
    public final TextView author;
    public final TextView dateAdded;
    public final RatingBar ratingBar;
    public final TextView text;

    public ReviewItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots are mapped; slot 0 is not read here and slots 1 to 4 hold the four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ReviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        author = (TextView) bindings[1];
        dateAdded = (TextView) bindings[2];
        ratingBar = (RatingBar) bindings[3];
        text = (TextView) bindings[4];
    }

    /**
     * Inflates item_review under parent; attachToParent works as in LayoutInflater.
     */
    public static ReviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_review, parent, attachToParent);
    }
}
