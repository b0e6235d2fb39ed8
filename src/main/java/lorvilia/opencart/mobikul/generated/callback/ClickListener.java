package lorvilia.opencart.mobikul.generated.callback;

import android.view.View;

/**
 * The click listener a binding sets on its views: it hands each click to the binding with the
 * number the binding gave that view.
 */
public final class ClickListener implements View.OnClickListener {
    private final ClickHandler listener;
    private final int sourceId;

    public ClickListener(ClickHandler listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }

    /** The binding's side: told which of its views was clicked. */
    public interface ClickHandler {
        void onClick(int sourceId, View view);
    }
}
