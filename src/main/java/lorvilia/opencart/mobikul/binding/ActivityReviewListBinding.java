/*
 * Exposes the review list screen's toolbar block and list view for the screen to fill; it binds no
 * data of its own.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of activity_review__list (ReviewList): the toolbar block and the review list. No variables. */
public class ActivityReviewListBinding extends PlainBinding {
    public final View toolbarLayout;
    public final RecyclerView recyclerview;

    public ActivityReviewListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns three slots; slot 0 is not kept, and slots 1 and 2 are cast to the
        // two fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ActivityReviewListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        toolbarLayout = (View) bindings[1];
        recyclerview = (RecyclerView) bindings[2];
    }
}
