/*
 * Looks up the splash layout's video, image and three buttons, and attaches one listener to each
 * button in the constructor. Each listener forwards the tapped view to a different handler method.
 * setHandler only stores the reference and can replace it at any time after construction.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.marvel.orobaCenter.R;

import lorvilia.opencart.mobikul.handler.SplashEventHandler;

/**
 * Binding of activity_splashscreen: the splash media views, and three buttons whose taps go to the
 * handler (register, login, browse without login). The handler is read at tap time, so a tap
 * before setHandler does nothing.
 */
public class SplashScreenBinding extends PlainBinding {
    public final VideoView videoView;
    public final ImageView imageView;
    public final Button registerButton;
    public final Button loginButton;
    public final Button browseButton;

    private SplashEventHandler handler;

    /**
     * The three buttons must be in the layout, since the constructor attaches their listeners at
     * once and would throw on a null button. videoView and imageView are only stored.
     */
    public SplashScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        videoView = root.findViewById(R.id.videoView);
        imageView = root.findViewById(R.id.imageView);
        registerButton = root.findViewById(R.id.register_button);
        loginButton = root.findViewById(R.id.login_button);
        browseButton = root.findViewById(R.id.browse_button);
        registerButton.setOnClickListener(v -> {
            if (handler != null) {
                handler.goToRegisterSplash(v);
            }
        });
        loginButton.setOnClickListener(v -> {
            if (handler != null) {
                handler.loginMethod(v);
            }
        });
        browseButton.setOnClickListener(v -> {
            if (handler != null) {
                handler.BrowseWithOutLogin(v);
            }
        });
    }

    /**
     * No parent is passed, so the root comes back unattached.
     */
    public static SplashScreenBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_splashscreen, null, false);
    }

    public SplashEventHandler getHandler() {
        return handler;
    }

    /**
     * Stores only. No binding pass is needed, because the listeners read this field when a tap
     * happens.
     */
    public void setHandler(SplashEventHandler handler) {
        this.handler = handler;
    }
}
