package app.masterclass

import android.widget.ImageView

/**
 * The loader and its registry are local, so they are rebuilt on every call and never shared.
 */
fun ImageView.loadSvg(url: String){
    val imageLoader = d4.e_2.a_2(context)
        .run {
            val registry = d4.b_2.a_2()
                .apply {
                    a(h4.i_2(this@loadSvg.context))
                }
                .d()

            e(registry)
        }
        .b()

    imageLoader.b(
        o4.h_2.a_2(context)
            .c(true)
            .d(url)
            .p(this@loadSvg)
            .a()
    )
}
