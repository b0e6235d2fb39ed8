package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

/**
 * Binding of search_category_item, one category of the search screen: the sub-category cell
 * (item, handler, a tap on the row) under this layout's ids.
 */
public class SearchCategoryItemBinding extends SubCategoryItemBinding {

    public SearchCategoryItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, root.findViewById(R.id.search_category_layout),
                root.findViewById(R.id.search_category_image), root.findViewById(R.id.search_category_name));
    }

    public static SearchCategoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.search_category_item, parent, attachToParent);
    }
}
