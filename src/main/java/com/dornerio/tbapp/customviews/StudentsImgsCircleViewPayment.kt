/*
 * Works like StudentsImgsCircleView, but takes the layout and view ids from the ui module's R
 * class and the avatar drawable from the resource_module R class. setImages shows the container
 * only for a non-empty list and hands each of the first three URLs to loadImage. loadImage
 * resolves the URL through ImageLoader and loads it into the given circular view with Glide, using
 * the avatar as placeholder and error image.
 */
package com.dornerio.tbapp.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.common.ImageLoader
import com.bumptech.glide.Glide
import com.dornerio.tbapp.ui.NetworkCircularImageView
import com.dornerio.tbapp.ui.R

class StudentsImgsCircleViewPayment @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    var img1: NetworkCircularImageView
    var img2: NetworkCircularImageView
    var img3: NetworkCircularImageView
    var linear: LinearLayout

    init {
        val view: View = inflate(context, R.layout.custom_students_imgs_layout, this)
        img1 = view.findViewById(R.id.students_pic_iv_1)
        img2 = view.findViewById(R.id.students_pic_iv_2)
        img3 = view.findViewById(R.id.students_pic_iv_3)
        linear = view.findViewById(R.id.imgs_ll)
    }

    private fun loadImage(img: NetworkCircularImageView, url: String?) {
        // A null URL skips loading, so the view keeps its current image.
        url?.let { urlCore ->
            Glide
                .with(context)
                .load(ImageLoader.resolveImageUrl(urlCore))
                .placeholder(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                .error(com.dornerio.tbapp.resource_module.R.drawable.ic_course_user_avatar)
                .into(img)
        }
    }

    fun setImages(urls: List<String>?) {
        linear.visibility = if (!urls.isNullOrEmpty()) View.VISIBLE else View.GONE
        val imgs = arrayOf(img1, img2, img3)
        var count = 0
        imgs.forEach {
            // With one URL only the first slot loads. The other two keep their earlier content
            // even though the container is visible.
            if (count < (urls?.size ?: 0)) {
                loadImage(it, urls?.get(count))
            }
            count++
        }
    }

}
