package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/**
 * Binding of sort_sheet (the sort bottom sheet). Its one list is reached as sortRecyclerView
 * (CategoryFragment) and as recycler (OfferActivity).
 */
public class SortSheetBinding extends PlainBinding {
    public final RecyclerView sortRecyclerView;
    public final RecyclerView recycler;

    public SortSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        sortRecyclerView = root.findViewById(R.id.sort_recycler);
        recycler = sortRecyclerView;
    }

    public static SortSheetBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.sort_sheet, null, false);
    }
}
