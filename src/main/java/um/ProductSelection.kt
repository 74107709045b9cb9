package um

import com.dornerio.tbapp.models.misc.ProductBundle

/** A product the student picked, with the exam it was picked for. */
class ProductSelection(val bundle: ProductBundle? = null, val examId: String = "")
