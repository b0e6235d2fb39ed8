package lorvilia.opencart.mobikul.model.rewarddatamodels

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The customer's reward points: the total line ("label: ..."), the total and one row per entry. */
class RewardData : BaseModel() {
    var rewardText: String? = null
    var totalPoints: String? = null
    var rewardData: List<RewardItem>? = null
}

class RewardItem {
    var date_added: String? = null
    var description: String? = null
    var points: String? = null
}
