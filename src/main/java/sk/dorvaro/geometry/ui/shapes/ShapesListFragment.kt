/*
 * Lists the shapes of one category, lets the user filter them by name and toggle between
 * alphabetical and built-in order, and opens a chosen shape. loadShapes is the central path: it
 * builds the list for the category, sorts it and installs a new ShapeAdapter. It runs from
 * onViewCreated, after a sort toggle and from onIndex. The search box filters the loaded list into
 * the current adapter. When the layout includes a detail container, a click replaces the detail
 * fragment in place; otherwise it starts ShapeDetailActivity and finishes the host activity.
 */
package sk.dorvaro.geometry.ui.shapes

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.geometry.ShapeDetailFragment
import app.callback.IndexCallback
import sk.dorvaro.geometry.model.Category
import sk.dorvaro.geometry.model.Shapes
import sk.dorvaro.geometry.model.Shapes.Shape
import sk.dorvaro.geometryad.R
import java.util.Locale

class ShapesListFragment : Fragment(), IndexCallback {

    /**
     * The full sorted list from the last loadShapes, null before the first load. Search always
     * filters from this list, not from the adapter's narrowed one.
     */
    private var shapes: List<Shape>? = null
    /**
     * Set in onCreateView, which runs before onViewCreated calls loadShapes, so the first adapter
     * gets the right mode.
     */
    private var isTwoPane: Boolean = false

    /**
     * Returns silently when not attached. requireView means it must not run before onCreateView or
     * after the view is destroyed.
     */
    fun loadShapes() {
        val context: FragmentActivity = activity ?: return
        // Precondition: the fragment arguments must hold a Category under "category".
        val category: Category = arguments?.get("category") as Category
        when (category) {
            Category.IS2D -> shapes = Shapes(this.context).ITEMS_2D
            Category.IS3D -> shapes = Shapes(this.context).ITEMS_3D
            Category.FAVORITES -> {
                // Favorites draws from both 2D and 3D lists and keeps only favorite shapes.
                shapes = (Shapes(this.context).ITEMS_2D + Shapes(this.context).ITEMS_3D).filter { it.favorite }
            }
        }
        // Same file as the default shared preferences
        val sharedPrefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // When the flag is false or unset, the built-in order field is used.
        val az = sharedPrefs.getBoolean("az_sort", false)
        // The second sort is stable, so favorites come first and keep the first sort's order
        if (az) {
            // Example: favorite "B" and non-favorites "A", "C" sort to A, B, C by name, then the
            // favorite-first sort gives B, A, C.
            shapes = shapes!!.sortedBy { getString(it.name) }
            shapes = shapes!!.sortedBy { !it.favorite }
        } else {
            shapes = shapes!!.sortedBy { it.order }
            shapes = shapes!!.sortedBy { !it.favorite }
        }
        // On an empty list the message is shown over an empty adapter.
        if ((shapes!!).isEmpty()) {
            requireView().findViewById<TextView>(R.id.t_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.shape_list).adapter = ShapeAdapter(context, shapes!!, isTwoPane, category)
        } else {
            requireView().findViewById<TextView>(R.id.t_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.shape_list).adapter = ShapeAdapter(context, shapes!!, isTwoPane, category)
        }
    }

    /**
     * The view exists here, so loadShapes can use requireView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        loadShapes()
    }

    /**
     * The icon reflects the stored sort flag; a toggle invalidates the menu, so this runs again
     * and the icon stays in step.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_list, menu)

        val context: Context = this.context ?: return
        val sharedPrefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        if (sharedPrefs.getBoolean("az_sort", false)) {
            menu.findItem(R.id.menu_alphabetical_sort).setIcon(R.drawable.ic_sort_by_alpha_sorted)
        } else {
            menu.findItem(R.id.menu_alphabetical_sort).setIcon(R.drawable.ic_sort_by_alpha)
        }

        val searchItem = menu.findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Before the first load there is nothing to filter.
                if (shapes == null) {
                    return false
                }
                val newValues: MutableList<Shape> = ArrayList()
                for (shape in shapes!!) {
                    // Matching is a case-insensitive substring test on the localized name: "cu"
                    // matches "Cube". An empty query matches every shape, which restores the full
                    // list.
                    if (getString(shape.name).toLowerCase(Locale.getDefault()).contains(newText.toLowerCase(Locale.getDefault()))) {
                        newValues.add(shape)
                    }
                }
                // The current adapter is updated in place rather than replaced, so its selectedId
                // highlight survives filtering.
                val adapter = requireView().findViewById<RecyclerView>(R.id.shape_list).adapter as ShapeAdapter
                adapter.shapes = newValues
                adapter.notifyDataSetChanged()
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Flips the sort flag, refreshes the menu icon and rebuilds the list. It returns false for
     * every item, so the event is still passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val context: Context = this.context ?: return false
        when (item.itemId) {
            R.id.menu_alphabetical_sort -> {
                val sharedPrefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                val az = sharedPrefs.getBoolean("az_sort", false)
                // apply writes to disk in the background, but the in-memory value changes at once,
                // so the loadShapes call below reads the new flag.
                context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("az_sort", !az).apply()
                activity?.invalidateOptionsMenu()
                loadShapes()
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shape_list, container, false)
        // The detail container is only present in the two-pane layout
        if (view.findViewById<View>(R.id.shape_detail_container) != null) {
            isTwoPane = true
            // The two-pane layout forces landscape orientation on the host activity.
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // Without this call, onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true)
        return view
    }

    /**
     * The index value is ignored; the list is reloaded with the current category and sort.
     */
    override fun onIndex(index: Int) {
        loadShapes()
        requireView().findViewById<RecyclerView>(R.id.shape_list).adapter?.notifyDataSetChanged()
    }

    /**
     * Binds shapes to rows. shapes is replaced by the search filter, and selectedId marks the row
     * highlighted in two-pane mode.
     */
    class ShapeAdapter (
            private val activity: FragmentActivity,
            var shapes: List<Shape>,
            private val isTwoPane: Boolean,
            private val category: Category
    ) : RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder>() {

        /**
         * Read once per adapter; it decides whether lock icons appear at all.
         */
        private val fullVersion: Boolean = activity.resources.getBoolean(R.bool.full_version)
        private val onClickListener: View.OnClickListener
        /**
         * -1 means no row is highlighted; item ids are compared against it when binding.
         */
        var selectedId = -1

        init {
            // One listener is shared by all rows; the clicked Shape comes from the row tag set in
            // onBindViewHolder.
            onClickListener = View.OnClickListener { v ->
                val item = v.tag as Shape
                selectedId = item.id
                // In two-pane mode the detail pane is swapped in place, and notifyDataSetChanged
                // repaints every row so only the new selection stays highlighted.
                if (isTwoPane) {
                    val fragment = ShapeDetailFragment()
                    val arguments = Bundle()
                    arguments.putInt("item_id", item.id)
                    arguments.putSerializable("category", category)
                    fragment.arguments = arguments
                    activity.supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.shape_detail_container, fragment)
                        .commit()
                    notifyDataSetChanged()
                } else {
                    // In single pane this starts the detail screen with the id and category and
                    // finishes the host activity; ShapeDetailActivity rebuilds NavigationActivity
                    // when going back.
                    val intent = Intent(v.context, ShapeDetailActivity::class.java)
                    intent.putExtra("item_id", item.id)
                    intent.putExtra("category", category)
                    v.context.startActivity(intent)
                    activity.finish()
                }
            }
        }

        override fun getItemCount(): Int {
            return shapes.size
        }

        override fun onBindViewHolder(holder: ShapeViewHolder, position: Int) {
            val item = shapes[position]
            holder.icon.setImageResource(item.image)
            if (selectedId == item.id) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.orange_light_semi_transparent))
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT)
            }
            // With the full version the lock is hidden. Otherwise the open lock shows when the
            // banner flag is set or the shape is not locked, and the closed lock shows only when
            // both are false.
            if (fullVersion) {
                holder.lockIcon.visibility = View.GONE
            } else if (activity.resources.getBoolean(R.bool.banner_instead_of_locked_shapes) || !item.locked) {
                holder.lockIcon.setImageResource(R.drawable.ic_unlocked)
            } else {
                holder.lockIcon.setImageResource(R.drawable.ic_locked)
            }
            if (item.favorite) {
                holder.favoriteIcon.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the icon's space, so names stay aligned whether a row is a
                // favorite or not.
                holder.favoriteIcon.visibility = View.INVISIBLE
            }
            holder.nameView.text = holder.nameView.context.getString(item.name)
            // The click listener reads the shape back from this tag.
            holder.itemView.tag = item
            holder.itemView.setOnClickListener(onClickListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShapeViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_shape, parent, false)
            return ShapeViewHolder(view)
        }

        /**
         * Looks up the row's views once, so each rebind reuses them.
         */
        inner class ShapeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: AppCompatImageView = view.findViewById(R.id.icon)
            val lockIcon: AppCompatImageView = view.findViewById(R.id.icon_lock)
            val favoriteIcon: AppCompatImageView = view.findViewById(R.id.icon_favorite)
            val nameView: TextView = view.findViewById(R.id.name)
        }

    }

}
