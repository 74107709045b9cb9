// Stand-in for es.voghdev.pdfviewpager's BasePDFPagerAdapter (the library is served by no registry
// here): pages a local PDF file through Android's PdfRenderer, one rendered page per view.
package es.voghdev.pdfviewpager.library.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.io.File

open class BasePDFPagerAdapter(protected val context: Context, protected val pdfPath: String) : PagerAdapter() {

    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    init {
        // A missing or unreadable file gives an adapter with no pages.
        try {
            descriptor = ParcelFileDescriptor.open(File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = descriptor?.let { PdfRenderer(it) }
        } catch (e: Exception) {
            close()
        }
    }

    override fun getCount(): Int = renderer?.pageCount ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        renderer?.openPage(position)?.use { page ->
            val bitmap = Bitmap.createBitmap(page.width.coerceAtLeast(1), page.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            image.setImageBitmap(bitmap)
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /** Releases the renderer and the file; the adapter then has no pages. */
    open fun close() {
        renderer?.close()
        renderer = null
        descriptor?.close()
        descriptor = null
    }
}
