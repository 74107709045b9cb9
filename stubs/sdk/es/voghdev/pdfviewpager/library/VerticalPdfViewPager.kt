// Stand-in for es.voghdev.pdfviewpager's VerticalPdfViewPager (the library is served by no registry
// here): a ViewPager that shows a PDF adapter's pages.
package es.voghdev.pdfviewpager.library

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class VerticalPdfViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs)
