/*
 * Shows one shape's details in a single-pane screen. onCreate reads the category from the
 * launching intent, adds a ShapeDetailFragment for the given item id and loads a banner unless the
 * full_version flag is set. Back and Up both reopen NavigationActivity with that category and then
 * close this screen.
 */
package sk.dorvaro.geometry.ui.shapes

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.ads2.AdManager
import app.geometry.ShapeDetailFragment
import sk.dorvaro.geometry.NavigationActivity
import sk.dorvaro.geometry.model.Category
import sk.dorvaro.geometryad.R

class ShapeDetailActivity : AppCompatActivity() {

    /**
     * Placeholder until onCreate reads the intent; back navigation sends this value.
     */
    private var category: Category = Category.IS2D

    /**
     * Instead of popping the back stack, this starts NavigationActivity again with the category
     * and finishes this screen, because the list adapter finished the list's activity when it
     * opened this one.
     */
    override fun onBackPressed() {
        val i = Intent(this, NavigationActivity::class.java)
        i.putExtra("category", category)
        startActivity(i)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shape_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(toolbar)

        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }

        // Precondition: the intent must carry a Category under "category", since the non-null cast
        // fails otherwise.
        category = intent.getSerializableExtra("category") as Category
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ShapeDetailFragment()
            val arguments = Bundle()
            // A missing "item_id" extra becomes 0.
            arguments.putInt("item_id", intent.getIntExtra("item_id", 0))
            fragment.arguments = arguments
            supportFragmentManager
                .beginTransaction()
                .add(R.id.shape_detail_container, fragment)
                .commit()
        }

        if (!resources.getBoolean(R.bool.full_version)) {
            AdManager.loadBanner(this, findViewById(R.id.banner_wrapper))
        }
    }

    /**
     * The Up arrow takes the same path as Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
