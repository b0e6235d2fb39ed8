package lorvilia.opencart.mobikul.tabbysession

import android.annotation.SuppressLint
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder
import java.util.Date
import java.util.Locale

// Builds the Tabby checkout JSON; tabby mode sends fixed sample buyer data
fun buildRequestBody(confirm: ConfirmOrder) = confirm.run {
    val formatter = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))
    val d = formatter.format(`continue`?.totals?.get(1)?.value!!).toFloat()

    if (`continue`?.is_tabby_mode!!)
        """{
        "payment": {
        "amount": "${`continue`?.amount}",
        "buyer": {
            "dob": "1987-10-20",
            "email": "successful.payment@tabby.ai",
            "name": "John Doe",
            "phone": "0500000001"
         },
        "currency": "SAR",
        "description": "Tabby Store Order #${`continue`?.orderId}",
        "order": {
        "items": ${`continue`?.orderDetails?.products?.map {
                """{
                                "description": "${it.name!!}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${it.productId}",
                                "title": "${it.name}",
                                "unit_price": "${it.price}"
              }"""
            }},
        "reference_id": "${`continue`?.orderId}",
                "shipping_amount": "$d"
          },
        "order_history": [
        {
            "amount": "${`continue`?.amount}",
            "buyer": {
            "dob": "1987-10-20",
            "email": "successful.payment@tabby.ai",
            "name": "John Doe",
            "phone": "0500000001"
         },
            "items": ${`continue`?.orderDetails?.products?.map {
                    """{
                                "description": "${it.name!!}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${it.productId}",
                                "title": "${it.name}",
                                "unit_price": "${it.price}"
                        }"""
                }
            },
            "payment_method": "CoD",
            "shipping_address": {
                "address": "Sample Address #2",
                "city": "Dubai"
              },
            "status": "complete"
             }
        ],
        "shipping_address": {
            "address": "Sample Address #2",
            "city": "Dubai"
         }
    },
    "merchant_code": "${`continue`?.merchant_code}",
    "lang": "ar"
}""".trimIndent().toRequestBody("application/json".toMediaType())
    else """{
           "payment": {
              "amount": "${`continue`?.amount}",
              "buyer": {
                "dob": "${currentDate()}",
                "email": "${`continue`?.orderDetails?.email!!}",
                "name": "${`continue`?.orderDetails?.firstname!!} ${`continue`?.orderDetails?.lastname!!}",
                "phone": "${`continue`?.orderDetails?.telephone}"
              },
              "currency": "SAR",
              "description": "Tabby Store Order #${`continue`?.orderId}",
              "order": {
                "items": ${`continue`?.orderDetails?.products?.map {
            """{
                                "description": "${it.name!!}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${it.productId}",
                                "title": "${it.name}",
                                "unit_price": "${it.price}"
                        }"""
        }
                },
                "reference_id": "${`continue`?.orderId}",
                "shipping_amount": "$d"
              },
              "order_history": [
                  {
                    "amount": "${`continue`?.amount}",
                    "buyer": {
                        "dob": "${currentDate()}",
                        "email": "${`continue`?.orderDetails?.email!!}",
                        "name": "${`continue`?.orderDetails?.firstname!!} ${`continue`?.orderDetails?.lastname!!}",
                        "phone": "${`continue`?.orderDetails?.telephone}"
                      },
                    "items": ${`continue`?.orderDetails?.products?.map {
            """{
                                "description": "${it.name!!}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${it.productId}",
                                "title": "${it.name}",
                                "unit_price": "${it.price}"
                        }"""
        }
                },
                    "payment_method": "CoD",
                    "shipping_address": {
                        "address": "${`continue`?.orderDetails?.shippingAddress1}",
                        "city": "${`continue`?.orderDetails?.shippingCity}"
                     },
                    "status": "complete"
                  }
                ],
              "shipping_address": {
                "address": "${`continue`?.orderDetails?.shippingAddress1}",
                "city": "${`continue`?.orderDetails?.shippingCity}"
              }
          },
          "merchant_code": "${`continue`?.merchant_code}",
          "lang": "ar"
}""".trimIndent().toRequestBody("application/json".toMediaType())
}

var AUTH_TOKEN_TEST = ""

@SuppressLint("NewApi")
fun currentDate(): String {
    val date = Date(System.currentTimeMillis())
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    val dateString = formatter.format(date)
    return dateString
}
