/*
 * Inflates the reviews dashboard layout and returns it as is, without loading data or wiring
 * handlers. The binding is kept in a field but never read after onCreateView returns its root.
 */
package lorvilia.opencart.mobikul.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.FragmentDashBoardMyReviewBinding

class MyReviewsFragment : Fragment() {
    private var binding: FragmentDashBoardMyReviewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dash_board_my_review, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
