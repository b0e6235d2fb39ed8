/*
 * Gson models for the checkout confirmation reply. Everything sits under the reply's "continue"
 * object: the order details with both addresses, methods and products, the order id, the totals,
 * and one optional block per outside payment method. Most Java fields here have no
 * @SerializedName, so under Gson's default naming they match JSON keys by their Java names; that
 * is why some of them, such as bank_instruction, use snake_case. Product lines reuse the cart's
 * Option type for their chosen options.
 */
package lorvilia.opencart.mobikul.model.confirmmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lorvilia.opencart.mobikul.model.basemodel.BaseModel;
import lorvilia.opencart.mobikul.model.viewcartmodel.Option;

/**
 * The confirmation step's order: addresses, methods, products and totals, the bank instructions,
 * and what each outside payment method needs (checkout ids, payment pages).
 */
public class ConfirmOrder extends BaseModel {
    /**
     * continue is a reserved word in Java, so the field needs another name, and the annotation
     * maps it back to the "continue" key.
     */
    @SerializedName("continue")
    private Continue continueData;

    public Continue getContinue() {
        return continueData;
    }

    /**
     * Holds the confirmation payload. Each payment method block (hyperpay_stc, hyperpayMada,
     * apgsenangpay, tamarh, noonpayments) stays null when the reply lacks its key.
     */
    public static class Continue {
        private OrderDetails orderDetails;
        private String bank_instruction;
        /**
         * Both hyperpay entries use the CheckoutId type, so each carries the same two values, a
         * checkout id and a sandbox flag, under its own key.
         */
        private CheckoutId hyperpay_stc;
        private CheckoutId hyperpayMada;
        private Apgsenangpay apgsenangpay;
        /**
         * orderId is kept as a String even though it is an id; Gson reads either a JSON number or
         * a JSON string into it.
         */
        private String orderId;
        private List<Total> totals;
        private Tamarh tamarh;
        private Noonpayments noonpayments;

        public OrderDetails getOrderDetails() {
            return orderDetails;
        }

        public String getBank_instruction() {
            return bank_instruction;
        }

        public CheckoutId getHyperpay_stc() {
            return hyperpay_stc;
        }

        public CheckoutId getHyperpayMada() {
            return hyperpayMada;
        }

        public Apgsenangpay getApgsenangpay() {
            return apgsenangpay;
        }

        public String getOrderId() {
            return orderId;
        }

        public List<Total> getTotals() {
            return totals;
        }

        public Tamarh getTamarh() {
            return tamarh;
        }

        public Noonpayments getNoonpayments() {
            return noonpayments;
        }

        // Pay later: the provider's test mode, the amount to pay and the store's merchant code
        private Boolean is_tabby_mode;
        /**
         * amount is a String, so it must be parsed before any arithmetic.
         */
        private String amount;
        private String merchant_code;

        public Boolean getIs_tabby_mode() {
            return is_tabby_mode;
        }

        public String getAmount() {
            return amount;
        }

        public String getMerchant_code() {
            return merchant_code;
        }
    }

    /**
     * Holds two parallel address sets, payment first and shipping second, followed by the
     * telephone and the chosen method names. email, firstname and lastname are separate fields,
     * distinct from both address name pairs.
     */
    public static class OrderDetails {
        private String paymentFirstname;
        private String paymentLastname;
        private String paymentAddress1;
        private String paymentAddress2;
        private String paymentCity;
        private String paymentZone;
        private String paymentPostcode;
        private String shippingFirstname;
        private String shippingLastname;
        private String shippingAddress1;
        private String shippingAddress2;
        private String shippingCity;
        private String shippingZone;
        private String shippingPostcode;
        private String telephone;
        private String shippingMethod;
        private String paymentMethod;
        private List<Product> products;

        public String getPaymentFirstname() {
            return paymentFirstname;
        }

        public String getPaymentLastname() {
            return paymentLastname;
        }

        public String getPaymentAddress1() {
            return paymentAddress1;
        }

        public String getPaymentAddress2() {
            return paymentAddress2;
        }

        public String getPaymentCity() {
            return paymentCity;
        }

        public String getPaymentZone() {
            return paymentZone;
        }

        public String getPaymentPostcode() {
            return paymentPostcode;
        }

        public String getShippingFirstname() {
            return shippingFirstname;
        }

        public String getShippingLastname() {
            return shippingLastname;
        }

        public String getShippingAddress1() {
            return shippingAddress1;
        }

        public String getShippingAddress2() {
            return shippingAddress2;
        }

        public String getShippingCity() {
            return shippingCity;
        }

        public String getShippingZone() {
            return shippingZone;
        }

        public String getShippingPostcode() {
            return shippingPostcode;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getShippingMethod() {
            return shippingMethod;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public List<Product> getProducts() {
            return products;
        }

        private String email;
        private String firstname;
        private String lastname;

        public String getEmail() {
            return email;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }
    }

    /**
     * One product line of the order. priceText, totalText and price come from three separate keys,
     * and option lists the chosen options using the cart's Option type.
     */
    public static class Product {
        private String image;
        private String name;
        private String model;
        private String priceText;
        private String quantity;
        private String totalText;
        private List<Option> option;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getModel() {
            return model;
        }

        public String getPriceText() {
            return priceText;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getTotalText() {
            return totalText;
        }

        public List<Option> getOption() {
            return option;
        }

        private String productId;
        private String price;

        public String getProductId() {
            return productId;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * A totals row: title and text are for display, and value is a Double object, which is null
     * rather than 0 when the reply lacks it.
     */
    public static class Total {
        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        private Double value;

        public Double getValue() {
            return value;
        }
    }

    /**
     * sandbox is a Boolean object, so it can be true, false or null; any caller that unboxes it
     * has to allow for null.
     */
    public static class CheckoutId {
        private String checkoutId;
        private Boolean sandbox;

        public String getCheckoutId() {
            return checkoutId;
        }

        public Boolean getSandbox() {
            return sandbox;
        }
    }

    /**
     * Holds the three URLs the reply gives for this method: the checkout page, the success address
     * and the failure address.
     */
    public static class Tamarh {
        private String success_url;
        private String failure_url;
        private String checkout_url;

        public String getSuccess_url() {
            return success_url;
        }

        public String getFailure_url() {
            return failure_url;
        }

        public String getCheckout_url() {
            return checkout_url;
        }
    }

    /**
     * Two fields share the name action. action_ is read from "is_action" and returned by
     * isAction(), while action is a String read from the "action" key and returned by getAction().
     * Mixing them up swaps a flag for text.
     */
    public static class Noonpayments {
        @SerializedName("is_action")
        private Boolean action_;
        private String action;
        private String jsscript;
        private String returnurl;

        public Boolean isAction() {
            return action_;
        }

        public String getAction() {
            return action;
        }

        public String getJsscript() {
            return jsscript;
        }

        public String getReturnurl() {
            return returnurl;
        }
    }
}
