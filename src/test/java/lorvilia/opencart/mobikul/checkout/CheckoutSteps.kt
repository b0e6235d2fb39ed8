package lorvilia.opencart.mobikul.checkout

import android.view.View
import android.widget.CompoundButton
import lorvilia.opencart.mobikul.AppRunner
import lorvilia.opencart.mobikul.CheckoutActivity
import lorvilia.opencart.mobikul.MainActivity
import lorvilia.opencart.mobikul.SplashScreen
import lorvilia.opencart.mobikul.image.DialogHelper
import org.robolectric.Robolectric
import stubserver.StoreServer

/*
 * The checkout's steps as a shopper takes them, shared by the checkout tests.
 */

/** The orders the store keeps. */
internal fun orders() = AppRunner.useStoreServer().catalog().getAsJsonObject("account").getAsJsonArray("orders").size()

/**
 * From the launcher: Sara logs in on the account tab (or a guest stays one), two of product 41
 * go in the cart, and the cart's checkout opens the address step (the guest picks guest checkout).
 */
internal fun checkout(guest: Boolean = false): Pair<CheckoutActivity, StoreServer.Session> {
    val main = if (guest) Robolectric.buildActivity(SplashScreen::class.java).setup().let { AppRunner.follow(MainActivity::class.java) } else AppRunner.accountTab()
    val s = AppRunner.tapCheckout(main)
    if (guest) AppRunner.idle(300).also { DialogHelper.dialog!!.findViewById<View>(cn.pedant.SweetAlert.R.id.cancel_button)!!.performClick() }
    val checkout = AppRunner.follow(CheckoutActivity::class.java)
    AppRunner.runUntil("the address step") { (if (guest) "Saudi Arabia" else "12 Olaya Street") in AppRunner.texts(checkout.window.decorView) }
    return checkout to s
}

internal fun step(checkout: CheckoutActivity, tag: String): View =
    checkout.supportFragmentManager.findFragmentByTag(tag)?.view ?: error("$tag is not shown")

internal fun click(checkout: CheckoutActivity, tag: String, id: Int) = step(checkout, tag).findViewById<View>(id)!!.performClick()

/** Checks the step's radio button whose text starts with [title], once it is shown. */
internal fun choose(checkout: CheckoutActivity, tag: String, title: String) {
    AppRunner.runUntil(title) { checkout.supportFragmentManager.findFragmentByTag(tag)?.view?.let { v -> AppRunner.find(v) { it is CompoundButton && it.text.startsWith(title) } } != null }
    AppRunner.find(step(checkout, tag)) { it is CompoundButton && it.text.startsWith(title) }!!.performClick()
}

/** From the shipping step: [shipping], then [payment] with the terms ticked, up to the shown confirmation. */
internal fun toConfirmation(checkout: CheckoutActivity, shipping: String, payment: String) {
    choose(checkout, "ShippingMethodFragment", shipping)
    click(checkout, "ShippingMethodFragment", com.marvel.orobaCenter.R.id.proceedButton)
    choose(checkout, "PaymentMethodFragment", payment)
    step(checkout, "PaymentMethodFragment").findViewById<CompoundButton>(com.marvel.orobaCenter.R.id.termsCheckBox)!!.isChecked = true
    click(checkout, "PaymentMethodFragment", com.marvel.orobaCenter.R.id.placeOrderButton)
    AppRunner.runUntil("the confirmation") { checkout.supportFragmentManager.findFragmentByTag("ConfirmOrderFragment")?.view != null }
}
