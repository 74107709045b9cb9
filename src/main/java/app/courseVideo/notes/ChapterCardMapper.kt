package app.courseVideo.notes

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import app.common.ImageLoader
import java.io.File
import java.io.FileOutputStream

/**
 * Draws a video's notes onto A4-sized PDF pages ([pageWidth] x [pageHeight] points) top to bottom.
 * Each draw call moves a pen: x offsets add to the pen's x (from [marginX]), y offsets move it
 * down; content that would pass the bottom margin goes on a new page.
 */
class ChapterCardMapper(
    private val resources: Resources,
    private val pageWidth: Int,
    private val pageHeight: Int,
    private val marginX: Int,
    private val marginY: Int
) {
    private val document = PdfDocument()
    private var page: PdfDocument.Page? = null
    private var pageNumber = 0
    private var x = 0f
    private var y = 0f
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12f }

    private val canvas: Canvas get() = (page ?: startPage()).canvas

    fun startPage(): PdfDocument.Page {
        page?.let { document.finishPage(it) }
        pageNumber += 1
        return document.startPage(PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create()).also {
            page = it
            y = marginY.toFloat()
        }
    }

    /** Moves the pen down by [height], starting a new page when that passes the bottom margin. */
    private fun reserve(height: Float) {
        if (y + height > pageHeight - marginY && y > marginY) startPage()
    }

    fun drawLogo(resId: Int, left: Int, top: Float, width: Int, height: Int) {
        val drawable = ResourcesCompat.getDrawable(resources, resId, null) ?: return
        drawable.bounds = Rect(left, top.toInt(), left + width, top.toInt() + height)
        drawable.draw(canvas)
        y = maxOf(y, top + height)
    }

    /** [wrap] lays the text out over as many lines as it needs; otherwise it is one line. */
    fun drawText(text: String, dx: Float, dy: Float, color: Int, wrap: Boolean) {
        x += dx
        textPaint.color = color
        val width = (pageWidth - 2 * marginX - x).toInt().coerceAtLeast(1)
        if (wrap) {
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
            reserve(dy + layout.height)
            y += dy
            canvas.save()
            canvas.translate(marginX + x, y - textPaint.textSize)
            layout.draw(canvas)
            canvas.restore()
            y += layout.height - textPaint.textSize
        } else {
            reserve(dy)
            y += dy
            canvas.drawText(text, marginX + x, y, textPaint)
        }
    }

    /** [advance] moves the pen below the image; otherwise the next call draws beside it. */
    fun drawBitmap(bitmap: Bitmap?, dx: Float, dy: Float, width: Int, height: Int, center: Boolean, advance: Boolean) {
        bitmap ?: return
        x += dx
        reserve(dy + height)
        val left = if (center) (pageWidth - width) / 2f else marginX + x
        val top = y + dy - if (advance) 0f else textPaint.textSize
        canvas.drawBitmap(bitmap, null, Rect(left.toInt(), top.toInt(), left.toInt() + width, top.toInt() + height), null)
        if (advance) y = top + height
    }

    fun drawLine(dx: Float, dy: Float, width: Int, strokeWidth: Int, color: Int) {
        x += dx
        reserve(dy)
        y += dy
        val paint = Paint().apply { this.color = color; this.strokeWidth = strokeWidth.toFloat() }
        canvas.drawLine(marginX + x, y, marginX + x + width, y, paint)
    }

    fun loadBitmap(url: String?): Bitmap? =
        if (url.isNullOrBlank()) null else try { ImageLoader.downloadBitmap(url) } catch (e: Exception) { null }

    fun loadOfflineBitmap(path: String?): Bitmap? = path?.let { BitmapFactory.decodeFile(it) }

    /** Writes the pages to the app's Downloads folder under [fileName]; returns the file. */
    fun saveDocument(context: Context, fileName: String): File {
        page?.let { document.finishPage(it) }
        page = null
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        val file = File(dir, fileName)
        FileOutputStream(file).use { document.writeTo(it) }
        document.close()
        return file
    }
}
