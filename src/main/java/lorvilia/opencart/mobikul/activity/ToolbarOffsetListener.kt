package lorvilia.opencart.mobikul.activity

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.marvel.orobaCenter.R

class ToolbarOffsetListener(private val toolbar: Toolbar, private val board: DashBoard) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // 0 when fully expanded and negative as the app bar collapses.
        if (verticalOffset <= -216) {
            this.toolbar.setBackgroundColor(ContextCompat.getColor(board, R.color.accent_color))
        } else {
            this.toolbar.setBackgroundColor(ContextCompat.getColor(board, R.color.accent_color))
            // The menu items below need the options menu, so this returns until it exists.
            if (this.board.getOptionsMenu() == null) {
                return
            }
        }
        // Runs on every offset change once the options menu exists.
        this.board.getOptionsMenu()?.findItem(R.id.action_bell)?.setVisible(false)
        this.board.getOptionsMenu()?.findItem(R.id.action_cart)?.setVisible(true)
    }
}
