package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.marvel.orobaCenter.R;

/**
 * Binding of search_dialog_activity (SearchDialogActivity): u the back button, v the hint line,
 * w the search box, x the sections list, y the wait ring. It binds no variables.
 */
public class SearchDialogBinding extends PlainBinding {
    public final View u;
    public final View v;
    public final AutoCompleteTextView w;
    public final RecyclerView x;
    public final View y;

    public SearchDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        u = root.findViewById(R.id.search_back);
        v = root.findViewById(R.id.search_hint_text);
        w = root.findViewById(R.id.search_text);
        x = root.findViewById(R.id.search_results);
        y = root.findViewById(R.id.search_progress);
    }
}
