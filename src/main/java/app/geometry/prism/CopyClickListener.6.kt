package app.geometry.prism

import android.view.View
import app.geometry.util.copyToClipboard
import kotlinx.android.synthetic.main.fragment_shape_spherical_sector.*

/**
 * OnClick listener for clipboard actions.
 */
class CopyClickListener(
    private val index: Int,
    /**
     * SphericalSectorFragment instance.
     */
    private val fragment: Any
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Throws if the listener was built with any other fragment type.
        val sector = fragment as SphericalSectorFragment
        // Indices 0 to 3 copy r, h, volume and surface; any other index copies nothing.
        when (index) {
            0 -> copyToClipboard(sector.context, sector.e_r.text.toString())
            1 -> copyToClipboard(sector.context, sector.e_h.text.toString())
            2 -> copyToClipboard(sector.context, sector.t_res_volume.text.toString())
            3 -> copyToClipboard(sector.context, sector.t_res_surface.text.toString())
        }
    }
}
