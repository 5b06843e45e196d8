package app.ui.binding

/** The name the premium features' list gives its binding (billing_feature_layout). */
typealias FeatureListBinding = billingbinding.FeatureLayoutBinding
