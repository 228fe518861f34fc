/*
 * Robolectric tests drive the shape list and the shape detail screen through their rows, search,
 * sort, navigation, two-pane layout, favourites, lock, info and lookup behaviour, and check what
 * each should show. start builds a NavigationActivity with an optional category extra, rows lays
 * out its list so that rows exist, and names reads their titles. prefs opens the preference file
 * where the app keeps the favorite_N and az_sort keys, so a test can set state before start or
 * check what the app wrote. Every menu action and activity start is followed by idle so that
 * posted main-thread work has run before the asserts.
 */
package sk.dorvaro.geometry.ui.shapes

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.geometry.ShapeDetailFragment
import app.geometry.prism.NotFoundFragment
import app.testutil.ShapeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sk.dorvaro.geometry.NavigationActivity
import sk.dorvaro.geometry.model.Category
import sk.dorvaro.geometry.model.Shapes
import sk.dorvaro.geometryad.R

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper; ad loads in this build report their no-fill
     * failure through a main-looper post, so that failure arrives only when this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Uses the default preference file name, the package name plus "_preferences", so reads and
     * writes here reach the same store as the app's default SharedPreferences.
     */
    private fun prefs() = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    private fun start(category: Category? = null): NavigationActivity {
        val intent = Intent(context, NavigationActivity::class.java)
        // With no category the extra stays absent and the activity opens its default list.
        if (category != null) intent.putExtra("category", category)
        val activity = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun rows(activity: NavigationActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.shape_list)
        // A RecyclerView creates child views only during layout; a 0 spec means unspecified, and
        // the 1000 by 10000 pixel bounds leave room for many rows, so childCount covers every row
        // that fits rather than the whole adapter.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        return list
    }

    /**
     * Reads only rows that are attached to the list, so rows must be called first.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    private fun toolbarItem(activity: androidx.appcompat.app.AppCompatActivity, id: Int) =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    @Test
    fun rowsShowIconLockAndFavouritesFirst() {
        // commit, not apply, writes synchronously, so the list built by start already sees the
        // favourite.
        prefs().edit().putBoolean("favorite_15", true).commit()   // trapezoid
        val list = rows(start())
        val names = names(list)
        assertEquals("Trapezoid", names[0])
        // The favourite comes first, then the remaining shapes in their default order.
        assertEquals(listOf("Square", "Rectangle", "Circle", "Circular sector"), names.subList(1, 5))
        val trapezoid = list.getChildAt(0)
        assertEquals(View.VISIBLE, trapezoid.findViewById<View>(R.id.icon_favorite).visibility)
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById<View>(R.id.icon_favorite).visibility)
        // createdFromResId names the drawable resource that was set, so a lock icon can be
        // compared with a resource id.
        val lock = { row: Int -> shadowOf((list.getChildAt(row).findViewById<android.widget.ImageView>(R.id.icon_lock)).drawable).createdFromResId }
        assertEquals(R.drawable.ic_unlocked, lock(1))   // square
        assertEquals(R.drawable.ic_locked, lock(4))     // circular sector
        assertNotNull(list.getChildAt(1).findViewById<android.widget.ImageView>(R.id.icon).drawable)
    }

    @Test
    fun searchFiltersByNameAndSortFlipsToAlphabetical() {
        val activity = start(Category.IS3D)
        (toolbarItem(activity, R.id.menu_search).actionView as SearchView).setQuery("CYL", false)
        // The upper-case query "CYL" matches "Oblique cylinder", so the filter is expected to
        // match substrings regardless of case.
        assertEquals(listOf("Cylinder", "Oblique cylinder", "Elliptical cylinder", "Hollow cylinder"), names(rows(activity)))

        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_alphabetical_sort, 0)
        idle()
        assertTrue(prefs().getBoolean("az_sort", false))
        val sorted = names(rows(activity))
        // Barrel and Cone do not match "CYL", so after the sort toggle the test expects the whole
        // category, not the filtered rows.
        assertEquals(listOf("Asymmetric barrel", "Barrel", "Cone", "Cube"), sorted.subList(0, 4))
        assertEquals(R.drawable.ic_sort_by_alpha_sorted,
            shadowOf(toolbarItem(activity, R.id.menu_alphabetical_sort).icon).createdFromResId)
    }

    @Test
    fun rowOpensTheDetailScreenAndBackReturnsToItsList() {
        val activity = start(Category.IS3D)
        rows(activity).getChildAt(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ShapeDetailActivity::class.java.name, intent.component!!.className)
        // Row 0 of the IS3D list is expected to carry item id 16, which the detail screen later
        // titles "Cube".
        assertEquals(16, intent.getIntExtra("item_id", -1))
        assertEquals(Category.IS3D, intent.getSerializableExtra("category"))
        // On a narrow screen the list finishes itself when it opens the detail activity.
        assertTrue(activity.isFinishing)

        val detail = Robolectric.buildActivity(ShapeDetailActivity::class.java, intent).setup().get()
        idle()
        assertEquals("Cube", detail.title.toString())
        // Up navigation starts the list again with the same category instead of only finishing.
        detail.onSupportNavigateUp()
        val back = shadowOf(detail).nextStartedActivity
        assertEquals(NavigationActivity::class.java.name, back.component!!.className)
        assertEquals(Category.IS3D, back.getSerializableExtra("category"))
        assertTrue(detail.isFinishing)
    }

    /**
     * The w900dp landscape qualifier gives the wide layout, where a row click puts the detail
     * fragment in shape_detail_container instead of starting an activity.
     */
    @Test
    @Config(qualifiers = "w900dp-h600dp-land")
    fun wideScreenShowsTheDetailBesideTheHighlightedRow() {
        val activity = start()
        val list = rows(activity)
        list.getChildAt(2).performClick()
        idle()
        val detail = activity.supportFragmentManager.findFragmentById(R.id.shape_detail_container)
        assertTrue(detail is ShapeDetailFragment)
        assertEquals("Circle", activity.title.toString())
        // Laying out again rebinds the rows, so the highlight of the selected row is in place
        // before its background is read.
        rows(activity)
        assertEquals(ContextCompat.getColor(context, R.color.orange_light_semi_transparent),
            (list.getChildAt(2).background as ColorDrawable).color)
        assertFalse(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp-land")
    fun favouriteToggleWritesThePreferenceAndTheListFollows() {
        // No favourite keys are stored, so the favourites list starts empty and shows the t_empty
        // message.
        val activity = start(Category.FAVORITES)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.t_empty).visibility)
        // searching the empty list filters nothing and does not crash
        (toolbarItem(activity, R.id.menu_search).actionView as SearchView).setQuery("sq", false)
        // open the square beside the favourites list through its detail screen, as a row would
        val fragment = ShapeDetailFragment().apply { arguments = android.os.Bundle().apply { putInt("item_id", 0); putSerializable("category", Category.FAVORITES) } }
        // commitNow attaches the fragment at once, so its toolbar items exist for the next step.
        activity.supportFragmentManager.beginTransaction().replace(R.id.shape_detail_container, fragment).commitNow()
        idle()
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_favorite, 0)
        idle()
        // The key is built from the item id, so item 0 gives favorite_0.
        assertTrue(prefs().getBoolean("favorite_0", false))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.t_empty).visibility)
        assertEquals(listOf("Square"), names(rows(activity)))
        assertEquals(R.drawable.ic_favorite, shadowOf(toolbarItem(activity, R.id.menu_favorite).icon).createdFromResId)
        // removing the last favourite empties the list, not only shows the message
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_favorite, 0)
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.t_empty).visibility)
        // childCount 0 shows that the adapter itself emptied, not just the visibility of the
        // message.
        assertEquals(0, rows(activity).childCount)
    }

    @Test
    fun infoActionOpensTheShapePage() {
        val screen = ShapeScreen.open(R.string.circle)
        screen.activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_info, 0)
        assertEquals(Shapes.getInfoUrlBasedOnId(R.string.circle), shadowOf(screen.activity).nextStartedActivity.data.toString())
    }

    @Test
    fun lockedShapeStaysDisabledUntilTheAdUnlockRuns() {
        val context = RuntimeEnvironment.getApplication()
        // Item 39 of the 3D category is expected to open locked, with its inputs disabled.
        val intent = Intent(context, ShapeDetailActivity::class.java).putExtra("item_id", 39).putExtra("category", Category.IS3D)
        val screen = ShapeScreen(Robolectric.buildActivity(ShapeDetailActivity::class.java, intent).setup().get())
        idle()
        assertTrue(screen.fragment.locked)
        assertFalse(screen.enabled(R.id.e_a))
        screen.unlock()
        assertFalse(screen.fragment.locked)
        assertTrue(screen.enabled(R.id.e_a))
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.b_unlock).visibility)
        // an unlocked shape shows no unlock button
        assertEquals(View.GONE, ShapeScreen.open(R.string.square).activity.findViewById<View>(R.id.b_unlock).visibility)
    }

    @Test
    fun unlockThatFailsAfterTheScreenStopsShowsNoDialog() {
        val intent = Intent(context, ShapeDetailActivity::class.java).putExtra("item_id", 39).putExtra("category", Category.IS3D)
        val controller = Robolectric.buildActivity(ShapeDetailActivity::class.java, intent).setup()
        idle()
        controller.get().findViewById<View>(R.id.b_unlock).performClick()
        // The activity stops before idle runs, so the no-fill failure of any ad load started by
        // the click arrives after stop; the test expects no HomeAdDialog and the shape unlocked
        // anyway.
        controller.pause().stop()
        idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("HomeAdDialog"))
        assertFalse(ShapeScreen(controller.get()).fragment.locked)
    }

    @Test
    fun infoButtonTellsHowManyValuesToType() {
        val screen = ShapeScreen.open(R.string.rectangle)
        screen.click(R.id.b_info)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The message is info_required_values formatted with 2, the number of values the rectangle
        // needs.
        assertEquals(context.getString(R.string.info_required_values, 2),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button is expected to dismiss the dialog once posted work has run.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun unknownKeyShowsNotFound() {
        // app_name is not a shape key, so the lookup is expected to fall back to NotFoundFragment.
        assertTrue(Shapes.getFragmentBasedOnId(R.string.app_name) is NotFoundFragment)
    }
}
