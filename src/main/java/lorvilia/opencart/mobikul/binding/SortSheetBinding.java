package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/**
 * Binding of sort_sheet (the sort bottom sheet). Its one list is reached as sortRecyclerView
 * (CategoryFragment) and as recycler (OfferActivity).
 */
public class SortSheetBinding extends ViewDataBinding {
    public final RecyclerView sortRecyclerView;
    public final RecyclerView recycler;

    public SortSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        sortRecyclerView = root.findViewById(R.id.sort_recycler);
        recycler = sortRecyclerView;
        setRootTag(root);
    }

    public static SortSheetBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.sort_sheet, null, false);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
