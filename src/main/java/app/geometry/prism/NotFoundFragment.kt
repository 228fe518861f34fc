/*
 * Shows a fixed fallback layout, fragment_404, with no input handling or state.
 */
package app.geometry.prism

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import sk.dorvaro.geometryad.R

class NotFoundFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false lets the fragment manager attach the inflated view itself.
        return inflater.inflate(R.layout.fragment_404, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
