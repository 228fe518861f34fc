package app.geometry

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.geometry.util.GeometryUtils
import app.geometry.util.OkDialogListener
import sk.dorvaro.geometryad.R

/**
 * Base of every calculator screen. ShapeDetailFragment sets [locked] before the screen is added;
 * a locked screen keeps its inputs disabled until the shape is unlocked.
 */
abstract class LockedShapeFragment : Fragment() {

    var locked: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindShapeViews(view)
        refreshState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /** Enables the inputs and attaches their watchers unless the screen is locked. */
    open fun bindShapeViews(view: View) {}

    /** Attaches the copy buttons' listeners. */
    open fun refreshState() {}

    /** Clears inputs, warnings and results. */
    open fun resetShape() {}

    private var keepingPartialEntry = false

    /**
     * What a screen does with text that is no number: [resetShape], except that the start of a
     * number ("-", ".", "-.") stays in the field being typed in, so that ".5" can be typed.
     */
    fun resetKeepingPartialEntry(text: CharSequence?) {
        val typed = text.toString()
        if (keepingPartialEntry) return
        resetShape()
        val field = view?.findFocus() as? EditText
        if (typed in listOf("-", ".", "-.") && field != null) {
            keepingPartialEntry = true
            field.append(typed)
            keepingPartialEntry = false
        }
    }

    open fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

    /** The info button tells how many known values the screen needs. */
    fun setupInfoButton(view: View, requiredValues: Int) {
        view.findViewById<View>(R.id.b_info).setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.info_required_values, requiredValues))
                .setPositiveButton(android.R.string.ok, OkDialogListener)
                .show()
        }
    }

    fun toRadians(value: Double): Double = GeometryUtils.toRadians(value)

    fun toDegrees(value: Double): Double = GeometryUtils.toDegrees(value)
}
