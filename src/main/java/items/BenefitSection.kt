package items

/** The "why participate" card: its benefits in display order. */
data class BenefitSection(val benefits: List<BenefitItem>)
