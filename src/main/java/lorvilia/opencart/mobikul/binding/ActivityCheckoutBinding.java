/*
 * Finds the checkout screen's four-step header, bottom layout, back-press view and payment layout
 * once under the root. The header has a number, a done mark, a line and a label for each step. The
 * fields give each step fragment its own names for these views, so one view can sit behind two or
 * three fields, and a change made through any of them shows in all.
 */
package lorvilia.opencart.mobikul.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.marvel.orobaCenter.R;

/**
 * Binding of activity_checkout. Each step fragment marks its place in the four-step header under
 * its own names for the header's views: several names below are the same view.
 */
public class ActivityCheckoutBinding extends PlainBinding {
    public final View shippingStepNumber;
    public final View shippingStepDone;
    public final View shippingStepLine;
    public final View paymentStepIcon;
    public final TextView shippingStepLabel;
    public final TextView paymentStepLabel;
    public final View checkout3;
    public final View checkout4;
    public final View view4;
    public final View shippingMethodTextView;
    public final TextView shipping;
    public final TextView methods;
    public final View checkout1;
    public final View checkout2;
    public final View view2;
    public final View paymentMethodTextView;
    public final TextView pay;
    public final TextView ment;
    public final View shippingStep;
    public final View paymentStep;
    public final View stepBar;
    public final View stepThree;
    public final TextView stepLabel;
    public final TextView stepValue;
    public final View pendingStepIcon;
    public final View completedStepIcon;
    public final View stepDivider;
    public final View currentStepIcon;
    public final TextView previousStepText;
    public final TextView currentStepText;
    public final View checkoutBottomLayout;
    public final View backPressIntegration;
    public final View paymentLayout;

    public ActivityCheckoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Step 1: shippingStepNumber and checkout3 are both stepNumber1, shippingStepDone and
        // checkout4 are stepDone1, shippingStepLine and view4 are stepLine1, and shippingStepLabel
        // and shipping are stepLabel1.
        shippingStepNumber = root.findViewById(R.id.stepNumber1);
        shippingStepDone = root.findViewById(R.id.stepDone1);
        shippingStepLine = root.findViewById(R.id.stepLine1);
        // stepNumber2 is paymentStepIcon, shippingMethodTextView and checkout1; stepLabel2 is
        // paymentStepLabel, methods and pay.
        paymentStepIcon = root.findViewById(R.id.stepNumber2);
        shippingStepLabel = root.findViewById(R.id.stepLabel1);
        paymentStepLabel = root.findViewById(R.id.stepLabel2);
        checkout3 = root.findViewById(R.id.stepNumber1);
        checkout4 = root.findViewById(R.id.stepDone1);
        view4 = root.findViewById(R.id.stepLine1);
        shippingMethodTextView = root.findViewById(R.id.stepNumber2);
        shipping = root.findViewById(R.id.stepLabel1);
        methods = root.findViewById(R.id.stepLabel2);
        checkout1 = root.findViewById(R.id.stepNumber2);
        // Step 2's done mark and line have one name each: checkout2 and view2.
        checkout2 = root.findViewById(R.id.stepDone2);
        view2 = root.findViewById(R.id.stepLine2);
        // stepNumber3 is paymentMethodTextView and shippingStep; stepLabel3 is ment, stepLabel and
        // previousStepText; stepDone3 is paymentStep; and stepLine3 is stepBar.
        paymentMethodTextView = root.findViewById(R.id.stepNumber3);
        pay = root.findViewById(R.id.stepLabel2);
        ment = root.findViewById(R.id.stepLabel3);
        shippingStep = root.findViewById(R.id.stepNumber3);
        paymentStep = root.findViewById(R.id.stepDone3);
        stepBar = root.findViewById(R.id.stepLine3);
        // stepNumber4 is stepThree and pendingStepIcon; stepLabel4 is stepValue and
        // currentStepText; stepDone4 is completedStepIcon and currentStepIcon; and stepLine4 is
        // stepDivider.
        stepThree = root.findViewById(R.id.stepNumber4);
        stepLabel = root.findViewById(R.id.stepLabel3);
        stepValue = root.findViewById(R.id.stepLabel4);
        pendingStepIcon = root.findViewById(R.id.stepNumber4);
        completedStepIcon = root.findViewById(R.id.stepDone4);
        stepDivider = root.findViewById(R.id.stepLine4);
        currentStepIcon = root.findViewById(R.id.stepDone4);
        previousStepText = root.findViewById(R.id.stepLabel3);
        currentStepText = root.findViewById(R.id.stepLabel4);
        checkoutBottomLayout = root.findViewById(R.id.checkoutBottomLayout);
        backPressIntegration = root.findViewById(R.id.backPressIntegration);
        paymentLayout = root.findViewById(R.id.paymentLayout);
    }
}
