package lorvilia.opencart.mobikul.model.getproduct

/** An image of a product option value; the code reads no member of it. */
class ImagesOption
