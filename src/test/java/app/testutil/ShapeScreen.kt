package app.testutil

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.geometry.LockedShapeFragment
import app.geometry.ShapeDetailFragment
import app.geometry.util.ShapeCommon
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.dorvaro.geometry.model.Shapes
import sk.dorvaro.geometry.ui.shapes.ShapeDetailActivity
import sk.dorvaro.geometryad.R

/** Drives one calculator screen the way the app opens it: ShapeDetailActivity with the list's extras. */
class ShapeScreen(val activity: ShapeDetailActivity) {

    val fragment: LockedShapeFragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.shape_detail_container) as ShapeDetailFragment)
            .childFragmentManager.findFragmentById(R.id.calculator_container) as LockedShapeFragment

    /** Focuses the field first: the watchers only react to the focused field. */
    fun type(id: Int, text: String) {
        val field = activity.findViewById<EditText>(id)
        field.requestFocus()
        field.setText(text)
        idle()
    }

    fun text(id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun error(id: Int): String? = activity.findViewById<TextInputLayout>(id).error?.toString()

    fun enabled(id: Int): Boolean = activity.findViewById<View>(id).isEnabled

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun clipboard(): String =
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    fun reset() {
        fragment.resetShape()
        idle()
    }

    /** The app's own unlock: the ad loads fail, HomeAdDialog shows and the screen unlocks. */
    fun unlock() {
        click(R.id.b_unlock)
        (activity.supportFragmentManager.findFragmentByTag("HomeAdDialog") as DialogFragment).dismiss()
        idle()
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Opens the shape named by the string resource [name]; a locked shape is unlocked through its button. */
        fun open(name: Int): ShapeScreen {
            val context = RuntimeEnvironment.getApplication()
            // as NavigationActivity does at every start, whatever ran before
            ShapeCommon.loadPiValue(context)
            ShapeCommon.loadUnitSymbol(context)
            val shape = Shapes(context).ITEM_MAP.values.first { it.name == name }
            val intent = Intent(context, ShapeDetailActivity::class.java)
                .putExtra("item_id", shape.id).putExtra("category", shape.category)
            val screen = ShapeScreen(Robolectric.buildActivity(ShapeDetailActivity::class.java, intent).setup().get())
            idle()
            if (screen.activity.findViewById<View>(R.id.b_unlock).visibility == View.VISIBLE) screen.unlock()
            return screen
        }
    }
}
