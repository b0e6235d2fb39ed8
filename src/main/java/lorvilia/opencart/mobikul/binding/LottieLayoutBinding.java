/*
 * Holds the animation view and image view of a QR scanner layout, looked up by id from the given
 * root.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.airbnb.lottie.LottieAnimationView;
import com.marvel.orobaCenter.R;

/** Binding of lottie_layout (QrScanner): the animation and the image. It binds no variables. */
public class LottieLayoutBinding extends PlainBinding {
    /**
     * Both views come from R.id.qr_animation and R.id.qr_image, so the layout has to contain those
     * ids.
     */
    public final LottieAnimationView animationView;
    public final ImageView imageView;

    public LottieLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        animationView = root.findViewById(R.id.qr_animation);
        imageView = root.findViewById(R.id.qr_image);
    }
}
