package lorvilia.opencart.mobikul.fragment

/** The address sheet reports to the checkout's one address step, for the payment and the shipping address alike. */
typealias PaymentAddress = ShippingAddressFragment
typealias ShippingAddress = ShippingAddressFragment
