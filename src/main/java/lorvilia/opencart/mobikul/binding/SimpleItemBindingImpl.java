/*
 * Binds one selectable row: a label and a value text inside an item layout, with clicks on that
 * layout sent to a LanguageChanger. executeBindings() reads four strings from the SelectOption and
 * compares its select code with its own code. Both texts are painted in the primary colour on a
 * match and gray otherwise. Setters record bits in the dirty flag under the object's lock, and the
 * click path reads the listener and model fresh at click time.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.image.BindingValueUtils;

/**
 * Shows a SelectOption as a label and a value, colours both by whether the option is the selected
 * one, and reports clicks to a LanguageChanger. Bits: 0x1 is the listener, 0x2 the model, and 0x4
 * the first bind from invalidateAll().
 */
public class SimpleItemBindingImpl extends SimpleItemBinding implements lorvilia.opencart.mobikul.generated.callback.ClickListener.ClickHandler {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.RelativeLayout container;
    private final android.widget.TextView label;
    private final android.view.View.OnClickListener clickCallback;

    public SimpleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, the item layout at 1, the label at 2 and the value text at 3,
        // all found without an id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    /**
     * The base class receives only the value text and the item layout, so the root container and
     * the label are kept in private fields here.
     */
    private SimpleItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
        );
        this.valueText.setTag(null);
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.label = (android.widget.TextView) bindings[2];
        this.label.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback = new lorvilia.opencart.mobikul.generated.callback.ClickListener(this, 1);
        // Sets 0x4, so the first pass attaches the listener. Because 0x4 also passes the 0x6 mask,
        // it sets texts and colours too.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(lorvilia.opencart.mobikul.models.SelectOption Model) {
        this.model = Model;
        synchronized (this) {
            // ORed, so pending bits survive. Setting the model right after construction leaves 0x6
            // for a single pass.
            dirty |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void setListener(lorvilia.opencart.mobikul.actions.LanguageChanger Listener) {
        this.listener = Listener;
        synchronized (this) {
            // A listener-only change causes no view work in executeBindings(), because 0x1 & 0x6 is 0. The
            // listener is read fresh in onClick.
            dirty |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        lorvilia.opencart.mobikul.actions.LanguageChanger listener = this.listener;
        // model
        lorvilia.opencart.mobikul.models.SelectOption model = this.model;



        // With no listener the click is ignored. A null model still reaches changeLanguage as
        // null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {




            listener.changeLanguage(model);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing dirty in one locked step lets a setter that runs during this pass
        // schedule its own later pass.
        synchronized (this) {
            dirtyFlags = dirty;
            dirty = 0;
        }
        // localize variables for thread safety
        // modelName
        java.lang.String modelName = null;
        // modelCode
        java.lang.String modelCode = null;
        // modelValue
        java.lang.String modelValue = null;
        // modelSelectCode
        java.lang.String modelSelectCode = null;
        // model
        lorvilia.opencart.mobikul.models.SelectOption model = this.model;
        // label color when not selected
        int textColorForModelIsSelectedLabelAndroidColorGrayAndFalse = 0;
        // label color when selected
        int textColorForModelIsSelectedLabelAndroidColorGrayAndTrue = 0;
        // labelTextColor
        int labelTextColorModelIsSelectedLabelAndr = 0;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // value text color
        int textColorForModelIsSelectedValueTextColorGray = 0;
        // valueText
        android.widget.TextView valueText = this.valueText;
        // modelIsSelect
        boolean modelIsSelect = false;
        // value text color when not selected
        int textColorForModelIsSelectedValueTextColorGrayAndFalse = 0;
        // value text color when selected
        int textColorForModelIsSelectedValueTextColorGrayAndTrue = 0;



        // Example: setModel on a bound row gives dirtyFlags 0x2, and 0x2 & 0x6 is 2, so texts and
        // colours are recomputed. Because 0x2 & 0x4 is 0, the listener is not attached again.
        if ((dirtyFlags & 0x6L) != 0) {


            // With a null model all four strings stay null, and areEqual then gets two nulls, so
            // its answer alone picks the colours.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelSelectCode = model.getSelectCode();
                modelName = model.getNameInitial();
                modelCode = model.getCode();
                modelValue = model.getValue();
            }
            // modelIsSelect
            modelIsSelect = BindingValueUtils.areEqual(modelSelectCode, modelCode);
            if ((dirtyFlags & 0x6L) != 0) {
                // A match adds 0x10 and 0x40 and no match adds 0x8 and 0x20, always to the local
                // copy only, never to dirty.
                if (modelIsSelect) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

                // read ViewDataBinding.getColorFromResource(label, R.color.primary_color)
                textColorForModelIsSelectedLabelAndroidColorGrayAndTrue = ViewDataBinding.getColorFromResource(label, R.color.primary_color);
                // read ViewDataBinding.getColorFromResource(label, R.color.gray)
                textColorForModelIsSelectedLabelAndroidColorGrayAndFalse = ViewDataBinding.getColorFromResource(label, R.color.gray);
                // read ViewDataBinding.getColorFromResource(valueText, R.color.primary_color)
                textColorForModelIsSelectedValueTextColorGrayAndTrue = ViewDataBinding.getColorFromResource(valueText, R.color.primary_color);
                // read ViewDataBinding.getColorFromResource(valueText, R.color.gray)
                textColorForModelIsSelectedValueTextColorGrayAndFalse = ViewDataBinding.getColorFromResource(valueText, R.color.gray);


                // read isSelect ? primary color : gray
                labelTextColorModelIsSelectedLabelAndr = ((modelIsSelect) ? (textColorForModelIsSelectedLabelAndroidColorGrayAndTrue) : (textColorForModelIsSelectedLabelAndroidColorGrayAndFalse));
                // read isSelect ? primary color : gray
                textColorForModelIsSelectedValueTextColorGray = ((modelIsSelect) ? (textColorForModelIsSelectedValueTextColorGrayAndTrue) : (textColorForModelIsSelectedValueTextColorGrayAndFalse));
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener goes on itemLayout, not on the root container.
            this.itemLayout.setOnClickListener(clickCallback);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, modelValue);
            // Colours are written in the same pass as the texts, so a row given another model is
            // repainted for that model's selection state.
            this.valueText.setTextColor(textColorForModelIsSelectedValueTextColorGray);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, modelName);
            // The label shows the value from getNameInitial, while valueText shows getValue.
            this.label.setTextColor(labelTextColorModelIsSelectedLabelAndr);
        }
    }




    // dirty flag
    private long dirty = -1;

    /**
     * True from the -1 start until the first pass, and after any setter until the next pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirty != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns rather than ORs, which drops pending 0x1 and 0x2. The pass still reads the current
     * model, and the listener is read at click time.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                dirty = 0x4L;
        }
        requestRebind();
    }
}
