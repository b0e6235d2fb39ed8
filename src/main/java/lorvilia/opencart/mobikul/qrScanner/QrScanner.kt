/*
 * Shows a Lottie animation at 1.5x speed and fades an image in once it ends. Tapping that image
 * closes this screen and opens Scanner.
 */
package lorvilia.opencart.mobikul.qrScanner

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.marvel.orobaCenter.R
import lorvilia.opencart.mobikul.binding.LottieLayoutBinding

class QrScanner : Activity() {
    lateinit var mBinding:LottieLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.lottie_layout)
        val animationView = mBinding.animationView
        val imageView = mBinding.imageView
        animationView.playAnimation()
        // The image starts fully transparent, so it only appears through the 1000 ms fade that
        // runs when the animation ends.
        imageView.alpha=0f
        animationView.setSpeed(1.5f)

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                imageView.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .start()
                println(" ================>>>>   ")
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // finish() only marks this activity to close. The startActivity call after it still runs
        // from a live context, so Scanner takes the place of this screen.
        imageView.setOnClickListener{
            finish()
            startActivity(Intent(this, Scanner::class.java))
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the animation once the screen is no longer visible.
        mBinding.animationView.cancelAnimation()
    }
}
