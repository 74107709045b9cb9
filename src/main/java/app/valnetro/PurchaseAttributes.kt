package app.valnetro

import app.payment.DetailsState
import com.dornerio.tbapp.models.course.Product

// The add-to-cart attributes under the names the pass card fills them by (as the test series page
// fills them): the product is the item, its type the item category, its price the value.

fun DetailsState.setProductId(id: String) { itemId = id }

fun DetailsState.setProductName(name: String) { itemName = name }

fun DetailsState.setProductType(type: String) { itemCategory = type }

fun DetailsState.setPrice(price: Double) { value = price }

fun DetailsState.setCurrency(currency: String) { this.currency = currency }

fun DetailsState.setItems(items: ArrayList<Any>) { this.items = items }

fun DetailsState.setSuperGroupIds(ids: String) { superGroupId = ids }

fun DetailsState.setSuperGroupTitles(titles: String) { superGroup = titles }

fun DetailsState.setTargetTitles(titles: String) { target = titles }

// A course's targets, target groups and super groups as comma-separated ids and titles.

fun Product.getTargetIDString(): String = targetIDString

fun Product.getTargetTitleString(): String = targetTitleString

fun Product.getTargetGroupIDString(): String = targetGroupIDString

fun Product.getTargetGroupTitleString(): String = targetGroupTitleString

fun Product.getSuperGroupIDString(): String = superGroupIDString

fun Product.getSuperGroupTitleString(): String = superGroupTitleString
