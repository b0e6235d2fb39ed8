package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/** Binding of fragment_dash_board_my_orders: the order list and the text shown when there is none. */
public class FragmentDashBoardMyOrdersBinding extends PlainBinding {
    public final RecyclerView recyclerView;
    public final View emptyView;

    public FragmentDashBoardMyOrdersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.emptyView);
    }
}
