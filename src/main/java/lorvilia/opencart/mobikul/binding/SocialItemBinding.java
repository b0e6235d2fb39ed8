/*
 * Holds one social item's icon. setModel stores the item and invalidates, and the next binding
 * pass loads the item's image into the icon through ImageLoader. type and clickListener are plain
 * fields that start no rebind. The icon's tap listener is attached once in the constructor and
 * reads clickListener and model at the moment of the tap.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.actions.UrlLinkHandler;
import lorvilia.opencart.mobikul.image.ImageLoader;
import lorvilia.opencart.mobikul.models.SocialItem;

/**
 * Binding of social_item, one social network link. Writing model loads its icon; a tap on the icon
 * goes to clickListener with the link. type is kept for the adapter.
 */
public class SocialItemBinding extends ViewDataBinding {
    public final ImageView imgSocial;

    private SocialItem model;
    private int type;
    private UrlLinkHandler clickListener;

    /**
     * Starts false, and the constructor does not invalidate. Nothing is bound until setModel or
     * invalidateAll is called.
     */
    private boolean dirty;

    public SocialItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        imgSocial = root.findViewById(R.id.img_social);
        // Both fields are read when the tap happens. The tap is dropped unless a listener and a
        // model are both set.
        imgSocial.setOnClickListener(v -> {
            if (clickListener != null && model != null) {
                clickListener.openLink(v, model);
            }
        });
        setRootTag(root);
    }

    public static SocialItemBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.social_item, null, false);
    }

    public SocialItem getModel() {
        return model;
    }

    public void setModel(SocialItem model) {
        this.model = model;
        invalidateAll();
    }

    public int getType() {
        return type;
    }

    /**
     * Stores only, with no rebind, since nothing on screen depends on type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public UrlLinkHandler getClickListener() {
        return clickListener;
    }

    public void setClickListener(UrlLinkHandler clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected void executeBindings() {
        // Cleared before reading model, so a setModel during the pass marks it dirty again.
        synchronized (this) {
            dirty = false;
        }
        // A null model leaves the icon as it is, including any image loaded for an earlier item.
        if (model != null) {
            ImageLoader.loadImage(imgSocial, model.getImage(), null);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
