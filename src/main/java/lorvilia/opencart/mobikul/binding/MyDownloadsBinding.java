/*
 * Looks up the downloads screen's views by id from the given root: the app bar, the list, two
 * progress views, the container and the error text.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/** Binding of activity_my_downloads: the toolbar's bar, the list, its spinners and the error text. */
public class MyDownloadsBinding extends PlainBinding {
    public final View toolbar;
    public final ListView mydownloadsLayout;
    public final View loadMoreProgress;
    public final View mydownloadsprogress;
    public final View mydownloadsContainer;
    public final TextView errorTv;

    public MyDownloadsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The field is named toolbar but holds the view with id appBar.
        toolbar = root.findViewById(R.id.appBar);
        mydownloadsLayout = root.findViewById(R.id.mydownloadsLayout);
        loadMoreProgress = root.findViewById(R.id.loadMoreProgress);
        mydownloadsprogress = root.findViewById(R.id.mydownloadsprogress);
        mydownloadsContainer = root.findViewById(R.id.mydownloadsContainer);
        errorTv = root.findViewById(R.id.errorTv);
    }
}
