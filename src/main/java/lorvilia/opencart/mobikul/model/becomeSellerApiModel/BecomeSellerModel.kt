package lorvilia.opencart.mobikul.model.becomeSellerApiModel

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** Answer of the become-a-seller request: error and message. */
class BecomeSellerModel : BaseModel()
