package lorvilia.opencart.mobikul.models

/** A social link of the home footer: its title, address, icon and colour. */
class SocialItem(val title: String, val url: String?, val image: String?, val dominantColor: String?)
