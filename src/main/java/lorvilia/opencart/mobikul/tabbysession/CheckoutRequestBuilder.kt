/*
 * Turns a confirmed order into the JSON body of a Tabby checkout request, as an OkHttp RequestBody
 * with media type application/json. buildRequestBody picks one of two templates on the tabby-mode
 * flag, passes each value through jsonText so it sits inside a JSON string, and writes the product
 * list twice, once for the order and once for the order history. currentDate supplies the buyer
 * birth date in the non-tabby template, and AUTH_TOKEN_TEST holds the token SessionViewModel sends
 * with this body in tabby mode.
 */
package lorvilia.opencart.mobikul.tabbysession

import android.annotation.SuppressLint
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import lorvilia.opencart.mobikul.model.confirmmodel.ConfirmOrder
import java.util.Date
import java.util.Locale

// Builds the Tabby checkout JSON; tabby mode sends fixed sample buyer data. Each value is escaped
// for its place inside a JSON string.
fun buildRequestBody(confirm: ConfirmOrder) = confirm.run {
    // At most two decimals with US symbols, so the decimal separator is a dot whatever the device
    // locale. For example, a numeric 7 formats as "7", toFloat reads it back as 7.0, and the body
    // then carries "7.0".
    val formatter = DecimalFormat("0.##", DecimalFormatSymbols(Locale.US))
    // The second entry of totals is taken as the shipping amount. The !! throws
    // NullPointerException when continue, totals, that entry or its value is null, and get(1)
    // throws when totals has fewer than two entries.
    val shippingAmount = formatter.format(`continue`?.totals?.get(1)?.value!!).toFloat()

    // The !! throws when continue or its tabby flag is null, and whichever branch runs becomes the
    // RequestBody returned by run. In both branches each product maps to a JSON object string, and
    // the resulting List is interpolated through its toString, which writes [a, b], the form of a
    // JSON array.
    if (`continue`?.is_tabby_mode!!)
        """{
        "payment": {
        "amount": "${jsonText(`continue`?.amount)}",
        "buyer": {
            "dob": "1987-10-20",
            "email": "successful.payment@tabby.ai",
            "name": "John Doe",
            "phone": "0500000001"
         },
        "currency": "SAR",
        "description": "Tabby Store Order #${jsonText(`continue`?.orderId)}",
        "order": {
        "items": ${`continue`?.orderDetails?.products?.map {
                """{
                                "description": "${jsonText(it.name!!)}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${jsonText(it.productId)}",
                                "title": "${jsonText(it.name)}",
                                "unit_price": "${jsonText(it.price)}"
              }"""
            }},
        "reference_id": "${jsonText(`continue`?.orderId)}",
                "shipping_amount": "$shippingAmount"
          },
        "order_history": [
        {
            "amount": "${jsonText(`continue`?.amount)}",
            "buyer": {
            "dob": "1987-10-20",
            "email": "successful.payment@tabby.ai",
            "name": "John Doe",
            "phone": "0500000001"
         },
            "items": ${`continue`?.orderDetails?.products?.map {
                    """{
                                "description": "${jsonText(it.name!!)}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${jsonText(it.productId)}",
                                "title": "${jsonText(it.name)}",
                                "unit_price": "${jsonText(it.price)}"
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
    "merchant_code": "${jsonText(`continue`?.merchant_code)}",
    "lang": "ar"
}""".trimIndent().toRequestBody("application/json".toMediaType())
    else """{
           "payment": {
              "amount": "${jsonText(`continue`?.amount)}",
              "buyer": {
                "dob": "${currentDate()}",
                "email": "${jsonText(`continue`?.orderDetails?.email!!)}",
                "name": "${jsonText(`continue`?.orderDetails?.firstname!!)} ${jsonText(`continue`?.orderDetails?.lastname!!)}",
                "phone": "${jsonText(`continue`?.orderDetails?.telephone)}"
              },
              "currency": "SAR",
              "description": "Tabby Store Order #${jsonText(`continue`?.orderId)}",
              "order": {
                "items": ${`continue`?.orderDetails?.products?.map {
            """{
                                "description": "${jsonText(it.name!!)}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${jsonText(it.productId)}",
                                "title": "${jsonText(it.name)}",
                                "unit_price": "${jsonText(it.price)}"
                        }"""
        }
                },
                "reference_id": "${jsonText(`continue`?.orderId)}",
                "shipping_amount": "$shippingAmount"
              },
              "order_history": [
                  {
                    "amount": "${jsonText(`continue`?.amount)}",
                    "buyer": {
                        "dob": "${currentDate()}",
                        "email": "${jsonText(`continue`?.orderDetails?.email!!)}",
                        "name": "${jsonText(`continue`?.orderDetails?.firstname!!)} ${jsonText(`continue`?.orderDetails?.lastname!!)}",
                        "phone": "${jsonText(`continue`?.orderDetails?.telephone)}"
                      },
                    "items": ${`continue`?.orderDetails?.products?.map {
            """{
                                "description": "${jsonText(it.name!!)}",
                                "product_url": "",
                                "quantity": ${it.quantity?.toInt()},
                                "reference_id": "${jsonText(it.productId)}",
                                "title": "${jsonText(it.name)}",
                                "unit_price": "${jsonText(it.price)}"
                        }"""
        }
                },
                    "payment_method": "CoD",
                    "shipping_address": {
                        "address": "${jsonText(`continue`?.orderDetails?.shippingAddress1)}",
                        "city": "${jsonText(`continue`?.orderDetails?.shippingCity)}"
                     },
                    "status": "complete"
                  }
                ],
              "shipping_address": {
                "address": "${jsonText(`continue`?.orderDetails?.shippingAddress1)}",
                "city": "${jsonText(`continue`?.orderDetails?.shippingCity)}"
              }
          },
          "merchant_code": "${jsonText(`continue`?.merchant_code)}",
          "lang": "ar"
}""".trimIndent().toRequestBody("application/json".toMediaType())
}

/**
 * Mutable global read by SessionViewModel.requestCheckout as the auth value whenever the order is
 * in tabby mode.
 */
var AUTH_TOKEN_TEST = ""

/** [value] as text for inside a JSON string: quotes, backslashes and line breaks escaped. */
private fun jsonText(value: Any?) = Gson().toJson(value.toString()).removeSurrounding("\"")

/**
 * The android.icu SimpleDateFormat and TimeZone classes exist only from API level 24, and this
 * annotation keeps lint from flagging them.
 */
@SuppressLint("NewApi")
fun currentDate(): String {
    val date = Date(System.currentTimeMillis())
    // Locale.ENGLISH keeps the digits ASCII even on devices set to Arabic or other locales.
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    // Pinning UTC makes the result independent of the device zone. Shortly after local midnight
    // east of UTC, it can still show the previous day.
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    val dateString = formatter.format(date)
    return dateString
}
