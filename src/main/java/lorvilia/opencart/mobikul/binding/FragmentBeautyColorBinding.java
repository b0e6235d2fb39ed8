/*
 * Takes its two views from the array ViewDataBinding.mapBindings builds over the inflated tree
 * rather than looking them up by id. It also stores a BeautyColorPresenter that no view here
 * reads.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.BeautyColorPresenter;

/** Binding of fragment_beauty_color (BeautyColorFragment): the grid, the progress and the presenter. */
public class FragmentBeautyColorBinding extends PlainBinding {
    public final RecyclerView recyclerView;
    public final View progressBar;
    protected BeautyColorPresenter handler;

    public FragmentBeautyColorBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for three slots, and the delegating constructor casts slots 1 and
        // 2. The layout's tagged views at those positions must therefore be a RecyclerView and a
        // View, or the cast fails.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private FragmentBeautyColorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        recyclerView = (RecyclerView) bindings[1];
        progressBar = (View) bindings[2];
    }

    public static FragmentBeautyColorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_beauty_color, parent, attachToParent);
    }

    public BeautyColorPresenter getHandler() {
        return handler;
    }

    /**
     * Only stores the presenter; no rebind is requested and no listener is set.
     */
    public void setHandler(BeautyColorPresenter handler) {
        this.handler = handler;
    }
}
