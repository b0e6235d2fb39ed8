package lorvilia.opencart.mobikul.model.transactionInfo

import lorvilia.opencart.mobikul.model.basemodel.BaseModel

/** The customer's transactions: the balance line ("label: ..."), the balance and one row per transaction. */
class TransactionInfoDataModel : BaseModel() {
    var transactionText: String? = null
    var totalBalance: String? = null
    var transactionData: List<TransactionItem>? = null
}

class TransactionItem {
    var date_added: String? = null
    var description: String? = null
    var amount: String? = null
}
