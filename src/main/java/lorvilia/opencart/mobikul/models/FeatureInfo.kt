/*
 * Groups a feature title with parallel lists of feature names and texts, and holds no logic.
 */
package lorvilia.opencart.mobikul.models

class FeatureInfo(
    var featureTitle: String?,
    val featureName: ArrayList<String>?,
    val featureText: ArrayList<String>?
)
