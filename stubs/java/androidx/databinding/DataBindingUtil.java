// Stand-in for androidx.databinding's runtime, which the package registry does not serve.
//
// Contract with the app: which binding class belongs to which layout is the app's own knowledge.
// DataBindingUtil finds it by reflection in the class
//     lorvilia.opencart.mobikul.DataBinderMapperImpl
// which must have the method
//     public static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
// It builds the binding for the inflated layout layoutId whose root is view (for example
// new ActivityMainBindingImpl(component, view)), or returns null when layoutId has no binding.
// The binding's constructor maps the views and calls setRootTag, so getBinding(view) finds it.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {
    private static final String MAPPER_CLASS = "lorvilia.opencart.mobikul.DataBinderMapperImpl";

    private static volatile Method getDataBinder;

    private DataBindingUtil() {
    }

    /** Sets the layout as the activity's content and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(null, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** Inflates the layout (attached to parent if asked) and returns its binding. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        int before = attachToParent && parent != null ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && parent != null) {
            view = parent.getChildAt(before);
        }
        return bind(null, view, layoutId);
    }

    /** Returns the binding of a layout root, binding it first if needed; null if it has none. */
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            return null;
        }
        String name = (String) tag;
        int slash = name.indexOf('/');
        int underscore = name.lastIndexOf('_');
        if (!name.startsWith("layout") || slash < 0 || underscore <= slash) {
            return null;
        }
        int layoutId = root.getResources().getIdentifier(name.substring(slash + 1, underscore),
                "layout", root.getContext().getPackageName());
        return layoutId == 0 ? null : bind(null, root, layoutId);
    }

    /** Returns the binding stored on this view by setRootTag, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        if (view == null) {
            return null;
        }
        return (T) view.getTag(ViewDataBinding.BINDING_TAG_KEY);
    }

    /** Builds the binding of layoutId on root through the app's mapper. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        try {
            return (T) mapper().invoke(null, component, root, layoutId);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Method mapper() {
        Method method = getDataBinder;
        if (method == null) {
            try {
                method = Class.forName(MAPPER_CLASS).getMethod("getDataBinder",
                        DataBindingComponent.class, View.class, int.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                throw new IllegalStateException("data binding needs " + MAPPER_CLASS
                        + ".getDataBinder(DataBindingComponent, View, int)", e);
            }
            getDataBinder = method;
        }
        return method;
    }
}
