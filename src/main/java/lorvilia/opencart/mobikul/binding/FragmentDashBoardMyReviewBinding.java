/*
 * Wraps the root through the base constructor and adds no fields, variables or behavior of its
 * own.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_dash_board_my_review, which shows no data. */
public class FragmentDashBoardMyReviewBinding extends PlainBinding {
    public FragmentDashBoardMyReviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
