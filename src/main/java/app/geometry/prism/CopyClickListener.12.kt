package app.geometry.prism

import android.view.View
import app.geometry.util.ShapeCommon
import kotlinx.android.synthetic.main.fragment_shape_tetrahedron.*
import sk.dorvaro.geometryad.R

/**
 * fragment is typed Any and cast on every click, so anything other than a TetrahedronFragment
 * throws ClassCastException. The copied text includes any unit suffix.
 */
class CopyClickListener(private val index: Int, private val fragment: Any): View.OnClickListener {

    override fun onClick(v: View?) {
        // An index outside 0 to 6 throws.
        when (index) {
            0 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_a.text.toString())
            1 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_h_prism.text.toString())
            2 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_h.text.toString())
            3 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_r_outer.text.toString())
            4 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_r.text.toString())
            5 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_volume.text.toString())
            6 -> ShapeCommon.copyToClipboard((this.fragment as TetrahedronFragment).context, this.fragment.e_surface.text.toString())
            else -> throw kotlin.NullPointerException()
        }
    }
}
