/*
 * Looks up the subcategory screen's six views once, by id, so the screen can fill the picture, the
 * two lists and the brand filter without searching the view tree again.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/**
 * Binding of activity_subcategory (Subcategory): the toolbar's container, the category picture, its
 * sub-category tree and its brands card with the brand filter.
 */
public class ActivitySubcategoryBinding extends PlainBinding {
    public final View toolbarContainer;
    public final ImageView categoryImage;
    public final RecyclerView subCategoryList;
    public final CardView brandsCard;
    public final EditText brandFilter;
    public final RecyclerView brandList;

    public ActivitySubcategoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null when the id is not in the inflated layout, and since the
        // fields are final, that null stays for the binding's whole life.
        toolbarContainer = root.findViewById(R.id.toolbar_container);
        categoryImage = root.findViewById(R.id.category_image);
        subCategoryList = root.findViewById(R.id.sub_category_list);
        brandsCard = root.findViewById(R.id.brands_card);
        brandFilter = root.findViewById(R.id.brand_filter);
        brandList = root.findViewById(R.id.brand_list);
    }
}
