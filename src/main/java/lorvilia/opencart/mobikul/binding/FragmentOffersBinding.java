/*
 * Finds five views by id at construction and also stores a BeautyColorPresenter. The presenter is
 * only kept: setPresenter requests no rebind and wires no listener, so callers must attach click
 * handling themselves.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.BeautyColorPresenter;

/** Binding of fragment_offers (OfferActivity): toolbar container, sort and explore, the product grid. */
public class FragmentOffersBinding extends PlainBinding {
    public final View toolbarLayout;
    public final View sortLayout;
    public final View exploreButton;
    public final RecyclerView productsRecycler;
    public final View progressBar;

    private BeautyColorPresenter presenter;

    public FragmentOffersBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        sortLayout = root.findViewById(R.id.sort_layout);
        // The field names leave out the offers_ prefix of these two ids.
        exploreButton = root.findViewById(R.id.offers_explore_button);
        productsRecycler = root.findViewById(R.id.products_recycler);
        progressBar = root.findViewById(R.id.offers_progress_bar);
    }

    public BeautyColorPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(BeautyColorPresenter presenter) {
        this.presenter = presenter;
    }
}
