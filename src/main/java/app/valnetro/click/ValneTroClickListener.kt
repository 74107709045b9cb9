/*
 * Callback receiving a clicked View together with its ValneTro.
 */
package app.valnetro.click

import android.view.View

import com.dornerio.tbapp.models.course.ValneTro

interface ValneTroClickListener {
    fun onValneTroClick(v: View, valneTro: ValneTro)
}
