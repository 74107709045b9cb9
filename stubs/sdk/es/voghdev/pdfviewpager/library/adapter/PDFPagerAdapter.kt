// Stand-in for es.voghdev.pdfviewpager's PDFPagerAdapter (the library is served by no registry
// here): the pager adapter built from a context and a local PDF path.
package es.voghdev.pdfviewpager.library.adapter

import android.content.Context

class PDFPagerAdapter(context: Context, pdfPath: String) : BasePDFPagerAdapter(context, pdfPath)
