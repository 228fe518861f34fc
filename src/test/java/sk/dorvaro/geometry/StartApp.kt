/*
 * Launches the manifest's launcher activity headlessly and prints every visible, non-empty text in
 * its view tree. It also saves a rendering of the window as a PNG. Native graphics mode makes draw
 * produce real pixels. The fixed screen qualifier gives the decor view a nonzero size for the
 * bitmap.
 */
package sk.dorvaro.geometry

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app: the manifest's launcher activity under Robolectric. Prints the texts the screen
 * shows and writes target/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Resolved through the package manager, so the test follows whichever activity the
        // manifest marks as the launcher.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!
        val activityClass = Class.forName(launcher.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent().setComponent(launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        println("Screen of ${launcher.className}: ${activity.title}")
        printTexts(decor)
        // The bitmap takes the laid-out size of the decor view, which the screen qualifier makes
        // nonzero.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // Creates the output directory so the stream can open the file there.
        File("target").mkdirs()
        FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun printTexts(view: View) {
        // A view that is not VISIBLE skips its whole subtree, so texts inside hidden containers
        // are never printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
