/*
 * Builds the app's catalogue of geometry shapes and maps each shape to the screen and reference
 * article that belong to it. Constructing Shapes with a non-null Context runs the init block,
 * which creates every Shape and reads its favorite flag from PrefsHelper by numeric id. addItem
 * then files each Shape into the 2D or 3D list and into an id-keyed map. The two companion lookups
 * need no instance and are keyed by string resource ids, the same kind of value stored in
 * Shape.name, not by Shape.id. Adding a shape therefore means touching init and both lookups
 * together.
 */
package sk.dorvaro.geometry.model

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment

import app.geometry.prism.AnnularSectorFragment
import app.geometry.prism.AnnulusFragment
import app.geometry.prism.ShapeBarrelFragment
import app.geometry.prism.ShapeBarrelAsymmetricFragment
import app.geometry.prism.CircleFragment
import app.geometry.prism.CircularSectorFragment
import app.geometry.prism.CircularSegmentFragment
import app.geometry.prism.RightCircularConeFragment
import app.geometry.prism.ShapeCubeFragment
import app.geometry.prism.CubicFunctionFragment
import app.geometry.prism.CylinderFragment
import app.geometry.prism.DodecahedronFragment
import app.geometry.prism.EllipseFragment
import app.geometry.prism.EllipsoidFragment
import app.geometry.prism.EllipticalConeFragment
import app.geometry.prism.CylinderEllipticalFragment
import app.geometry.prism.EllipticalSegmentFragment
import app.geometry.prism.EquilateralTriangleFragment
import app.geometry.prism.FrustumFragment
import app.geometry.prism.HollowCylinderFragment
import app.geometry.prism.IcosahedronFragment
import app.geometry.prism.TriangleFragment
import app.geometry.prism.IsoscelesTriangleFragment
import app.geometry.prism.ObliqueConeFragment
import app.geometry.prism.ObliqueCylinderFragment
import app.geometry.prism.ObliquePrismFragment
import app.geometry.prism.ConeObliqueTruncatedFragment
import app.geometry.prism.OctahedronFragment
import app.geometry.prism.ParaboloidFragment
import app.geometry.prism.TriangleFragment4
import app.geometry.prism.RectangularPipeFragment
import app.geometry.prism.PrismFragment
import app.geometry.prism.PrismatoidFragment
import app.geometry.prism.PyramidFragment
import app.geometry.prism.PyramidTruncatedFragment
import app.geometry.prism.QuadraticFragment
import app.geometry.prism.RectangularPrismFragment
import app.geometry.prism.RectangleFragment
import app.geometry.prism.RhombusFragment
import app.geometry.prism.TriangleFragment2
import app.geometry.prism.PrismRightFragment
import app.geometry.prism.PrismCalculatorFragment
import app.geometry.prism.RightTriangleFragment
import app.geometry.prism.PrismRightTriangularFragment
import app.geometry.prism.SphereFragment
import app.geometry.prism.SphericalCapFragment
import app.geometry.prism.SphericalSectorFragment
import app.geometry.prism.SphericalSegmentFragment
import app.geometry.prism.SphericalWedgeFragment
import app.geometry.prism.SquareFragment
import app.geometry.prism.TetrahedronFragment
import app.geometry.prism.ToroidFragment
import app.geometry.prism.TorusFragment
import app.geometry.prism.AreaCalculatorFragment
import app.geometry.prism.TrapezoidalStackFragment
import app.geometry.prism.TriangleFragment3
import app.geometry.prism.TriangularPrismFragment
import app.geometry.prism.TrigonometryFragment
import app.geometry.prism.TruncatedConeFragment
import app.geometry.prism.ConeEllipticalTruncatedFragment
import app.geometry.prism.WedgeFragment
import app.geometry.prism.NotFoundFragment
import app.prefs.PrefsHelper

import sk.dorvaro.geometryad.R

/**
 * context is nullable. When it is null the init block adds nothing, so ITEMS_2D, ITEMS_3D and
 * ITEM_MAP all stay empty. Favorite flags are read once, during construction, so a Shapes built
 * earlier does not see favorites saved after it was made.
 */
class Shapes(val context: Context?) {

    companion object {

        /**
         * Picks the calculator screen for a shape by its name resource, for example
         * getFragmentBasedOnId(R.string.rhombus) gives a RhombusFragment. Each call builds a new
         * fragment instance, so callers can attach the result directly without sharing it. Any key
         * not listed falls to NotFoundFragment, and that includes a numeric Shape.id such as 47,
         * because the keys here are R.string values. The pairing is fixed only by this table, and
         * the target class name does not always echo the key (R.string.parallelogram opens
         * TriangleFragment4). Edit entries by their key, not by class name.
         */
        fun getFragmentBasedOnId(id: Int): Fragment {
            return when (id) {
                R.string.annular_sector     -> AnnularSectorFragment()
                R.string.annulus            -> AnnulusFragment()
                R.string.barrel             -> ShapeBarrelFragment()
                R.string.barrel_asymetric   -> ShapeBarrelAsymmetricFragment()
                R.string.circle             -> CircleFragment()
                R.string.circle_sector      -> CircularSectorFragment()
                R.string.circle_segment     -> CircularSegmentFragment()
                R.string.cone               -> RightCircularConeFragment()
                R.string.cube               -> ShapeCubeFragment()
                R.string.cubic_function     -> CubicFunctionFragment()
                R.string.cylinder           -> CylinderFragment()
                R.string.dodecahedron       -> DodecahedronFragment()
                R.string.ellipse            -> EllipseFragment()
                R.string.ellipsoid          -> EllipsoidFragment()
                R.string.elliptical_cone    -> EllipticalConeFragment()
                R.string.elliptical_cylinder-> CylinderEllipticalFragment()
                R.string.elliptical_segment -> EllipticalSegmentFragment()
                R.string.equilateral_triangle-> EquilateralTriangleFragment()
                R.string.frustum            -> FrustumFragment()
                R.string.hollow_cylinder    -> HollowCylinderFragment()
                R.string.icosahedron        -> IcosahedronFragment()
                R.string.incircle           -> TriangleFragment()
                R.string.isosceles_triangle -> IsoscelesTriangleFragment()
                R.string.oblique_cone           -> ObliqueConeFragment()
                R.string.oblique_cylinder   -> ObliqueCylinderFragment()
                R.string.oblique_prism      -> ObliquePrismFragment()
                R.string.oblique_truncated_cone-> ConeObliqueTruncatedFragment()
                R.string.octahedron         -> OctahedronFragment()
                R.string.paraboloid         -> ParaboloidFragment()
                R.string.parallelogram      -> TriangleFragment4()
                R.string.pipe               -> RectangularPipeFragment()
                R.string.prism_regular      -> PrismFragment()
                R.string.prismatoid         -> PrismatoidFragment()
                R.string.pyramid            -> PyramidFragment()
                R.string.pyramid_truncated  -> PyramidTruncatedFragment()
                R.string.quadratic_function -> QuadraticFragment()
                R.string.rect_prism         -> RectangularPrismFragment()
                R.string.rectangle          -> RectangleFragment()
                R.string.rhombus            -> RhombusFragment()
                R.string.right_paralellogram_prism-> TriangleFragment2()
                R.string.right_prism        -> PrismRightFragment()
                R.string.right_trapezoid_prism-> PrismCalculatorFragment()
                R.string.right_triangle     -> RightTriangleFragment()
                R.string.right_triprism     -> PrismRightTriangularFragment()
                R.string.sphere             -> SphereFragment()
                R.string.spherical_cap      -> SphericalCapFragment()
                R.string.spherical_sector   -> SphericalSectorFragment()
                R.string.spherical_segment  -> SphericalSegmentFragment()
                R.string.spherical_wedge    -> SphericalWedgeFragment()
                R.string.square             -> SquareFragment()
                R.string.tetrahedron        -> TetrahedronFragment()
                R.string.toroid             -> ToroidFragment()
                R.string.torus              -> TorusFragment()
                R.string.trapezoid          -> AreaCalculatorFragment()
                R.string.trapezoidal_prism  -> TrapezoidalStackFragment()
                R.string.triangle           -> TriangleFragment3()
                R.string.triangular_prism   -> TriangularPrismFragment()
                R.string.trigonometry       -> TrigonometryFragment()
                R.string.truncated_cone     -> TruncatedConeFragment()
                R.string.truncated_elliptical_cone -> ConeEllipticalTruncatedFragment()
                R.string.wedge              -> WedgeFragment()
                else                        -> NotFoundFragment()
            }
        }

        /**
         * Returns the reference article for the same keys used by getFragmentBasedOnId, so a new
         * shape needs an entry in both tables. A key missing here still resolves, but only to the
         * general geometry article in the else branch, so the gap is silent. Several keys share
         * one article: both barrel variants use the same page, and the truncated,
         * oblique-truncated and truncated-elliptical cones and the truncated pyramid all use the
         * frustum page.
         */
        fun getInfoUrlBasedOnId(id: Int): String {
            return when (id) {
                R.string.annular_sector     -> "https://en.wikipedia.org/wiki/Annulus_(mathematics)"
                R.string.annulus            -> "https://en.wikipedia.org/wiki/Annulus"
                R.string.barrel             -> "https://mathworld.wolfram.com/Barrel.html"
                R.string.barrel_asymetric   -> "https://mathworld.wolfram.com/Barrel.html"
                R.string.circle            -> "https://en.wikipedia.org/wiki/Circle"
                R.string.circle_sector      -> "https://en.wikipedia.org/wiki/Circular_sector"
                R.string.circle_segment     -> "https://en.wikipedia.org/wiki/Circular_segment"
                R.string.cone               -> "https://en.wikipedia.org/wiki/Cone"
                R.string.cube               -> "https://en.wikipedia.org/wiki/Cube"
                R.string.cubic_function     -> "https://en.wikipedia.org/wiki/Cubic_function"
                R.string.cylinder           -> "https://en.wikipedia.org/wiki/Cylinder"
                R.string.dodecahedron       -> "https://en.wikipedia.org/wiki/Dodecahedron"
                R.string.ellipse            -> "https://en.wikipedia.org/wiki/Ellipse"
                R.string.ellipsoid          -> "https://en.wikipedia.org/wiki/Ellipsoid"
                R.string.elliptical_cone    -> "https://en.wikipedia.org/wiki/Cone"
                R.string.elliptical_cylinder-> "https://en.wikipedia.org/wiki/Cylinder"
                R.string.elliptical_segment -> "https://en.wikipedia.org/wiki/Ellipse"
                R.string.equilateral_triangle-> "https://en.wikipedia.org/wiki/Equilateral_triangle"
                R.string.frustum            -> "https://en.wikipedia.org/wiki/Frustum"
                R.string.hollow_cylinder    -> "https://en.wikipedia.org/wiki/Cylinder"
                R.string.icosahedron        -> "https://en.wikipedia.org/wiki/Icosahedron"
                R.string.incircle -> "https://en.wikipedia.org/wiki/Incircle_and_excircles_of_a_triangle"
                R.string.isosceles_triangle -> "https://en.wikipedia.org/wiki/Isosceles_triangle"
                R.string.oblique_cone           -> "https://en.wikipedia.org/wiki/Cone"
                R.string.oblique_cylinder   -> "https://en.wikipedia.org/wiki/Cylinder"
                R.string.oblique_prism      -> "https://en.wikipedia.org/wiki/Prism_(geometry)"
                R.string.oblique_truncated_cone-> "https://en.wikipedia.org/wiki/Frustum"
                R.string.octahedron         -> "https://en.wikipedia.org/wiki/Octahedron"
                R.string.paraboloid         -> "https://en.wikipedia.org/wiki/Paraboloid"
                R.string.parallelogram      -> "https://en.wikipedia.org/wiki/Parallelogram"
                R.string.pipe               -> "https://en.wikipedia.org/wiki/Cuboid"
                R.string.prism_regular      -> "https://en.wikipedia.org/wiki/Prism_(geometry)"
                R.string.prismatoid         -> "https://en.wikipedia.org/wiki/Prismatoid"
                R.string.pyramid            -> "https://en.wikipedia.org/wiki/Pyramid_(geometry)"
                R.string.pyramid_truncated  -> "https://en.wikipedia.org/wiki/Frustum"
                R.string.quadratic_function -> "https://en.wikipedia.org/wiki/Quadratic_function"
                R.string.rect_prism         -> "https://en.wikipedia.org/wiki/Cuboid"
                R.string.rectangle          -> "https://en.wikipedia.org/wiki/Rectangle"
                R.string.rhombus            -> "https://en.wikipedia.org/wiki/Rhombus"
                R.string.right_paralellogram_prism-> "https://en.wikipedia.org/wiki/Prism_(geometry)"
                R.string.right_prism        -> "https://en.wikipedia.org/wiki/Prism_(geometry)"
                R.string.right_trapezoid_prism-> "https://en.wikipedia.org/wiki/Prism_(geometry)"
                R.string.right_triangle     -> "https://en.wikipedia.org/wiki/Right_triangle"
                R.string.right_triprism     -> "https://en.wikipedia.org/wiki/Triangular_prism"
                R.string.sphere             -> "https://en.wikipedia.org/wiki/Sphere"
                R.string.spherical_cap      -> "https://en.wikipedia.org/wiki/Spherical_cap"
                R.string.spherical_sector   -> "https://en.wikipedia.org/wiki/Spherical_sector"
                R.string.spherical_segment  -> "https://en.wikipedia.org/wiki/Spherical_segment"
                R.string.spherical_wedge    -> "https://en.wikipedia.org/wiki/Spherical_wedge"
                R.string.square             -> "https://en.wikipedia.org/wiki/Square"
                R.string.tetrahedron        -> "https://en.wikipedia.org/wiki/Tetrahedron"
                R.string.toroid             -> "https://en.wikipedia.org/wiki/Toroid"
                R.string.torus              -> "https://en.wikipedia.org/wiki/Torus"
                R.string.trapezoid          -> "https://en.wikipedia.org/wiki/Trapezoid"
                R.string.trapezoidal_prism  -> "https://en.wikipedia.org/wiki/Prism_(geometry)"
                R.string.triangle           -> "https://en.wikipedia.org/wiki/Triangle"
                R.string.triangular_prism   -> "https://en.wikipedia.org/wiki/Triangular_prism"
                R.string.trigonometry       -> "https://en.wikipedia.org/wiki/Trigonometry"
                R.string.truncated_cone     -> "https://en.wikipedia.org/wiki/Frustum"
                R.string.truncated_elliptical_cone -> "https://en.wikipedia.org/wiki/Frustum"
                R.string.wedge              -> "https://en.wikipedia.org/wiki/Wedge_(geometry)"
                else                        -> "https://en.wikipedia.org/wiki/Geometry"
            }
        }
    }

    /**
     * One catalogue entry. id is the stable numeric key used by ITEM_MAP and by PrefsHelper for
     * the favorite flag. name and image are resource ids, not text or bitmaps. locked defaults to
     * true, so any entry built without locked = false starts locked. order is the display
     * position: 2D entries use 0 to 19 and 3D entries use 100 to 140. All fields are var and the
     * class is a data class, so equals and hashCode include favorite and locked. Toggling either
     * one makes a Shape unequal to a copy taken earlier.
     */
    data class Shape(
        var id: Int,
        var name: Int,
        var image: Int,
        var category: Category,
        var favorite: Boolean = false,
        var locked: Boolean = true,
        var order: Int
    ) {
        /**
         * name is printed as its raw integer resource id, not the shape's text, so this string is
         * only useful for logs or debugging.
         */
        override fun toString(): String = "$id : $name ($category), isFavorite: $favorite, locked= $locked, order= $order"
    }

    /**
     * Each list keeps insertion order, which is the order of the addItem calls in init. In the
     * shown data that is also ascending order of the order field.
     */
    private val items2D = ArrayList<Shape>()
    private val items3D = ArrayList<Shape>()
    /**
     * Keyed by Shape.id. A second item with an id already present would replace the earlier map
     * entry, while both items would stay in the lists.
     */
    private val itemMap = HashMap<Int, Shape>()

    /**
     * Returns the backing ArrayList typed as a read-only List, without copying it. It therefore
     * shows the same items that init added.
     */
    val ITEMS_2D: List<Shape>
        get() = items2D

    val ITEMS_3D: List<Shape>
        get() = items3D

    val ITEM_MAP: Map<Int, Shape>
        get() = itemMap

    /**
     * The category argument decides the list, not item.category; init passes the same cat value to
     * both. Any category other than IS2D or IS3D is logged and left out of both lists.
     */
    private fun addItem(item: Shape, category: Category) {
        when (category) {
            Category.IS2D -> items2D.add(item)
            Category.IS3D -> items3D.add(item)
            else -> Log.e("GeometrySolver","undefined category!")
        }

        // This runs whatever the category was, so an item skipped by the when above is still
        // reachable through ITEM_MAP.
        itemMap[item.id] = item
    }

    /**
     * The ids used here are 0 to 60, each exactly once: 20 entries in 2D and 41 in 3D.
     * PrefsHelper.isFavorite is always passed the same number as the Shape's id, so changing an id
     * would detach the shape from its stored favorite. The display position comes from order, not
     * id. For example, incircle has id 54 but order 13, which places it between right_triangle
     * (order 12) and trigonometry (id 13, order 14).
     */
    init {
        // Every isFavorite call needs a Context, so the whole catalogue is built inside this null
        // check rather than with partial data.
        context?.let { context ->
            Category.IS2D.let { cat ->
               addItem(Shape(0,    R.string.square,  R.drawable.list_square,cat,      PrefsHelper.isFavorite(context, 0), locked = false, order = 0   ), cat)
               // In the 2D block, entries with an explicit locked = false start unlocked. Entries
               // without it, such as circle_sector at order 3 or ellipse at order 5, take the
               // default and start locked.
               addItem(Shape(1, R.string.rectangle,  R.drawable.list_rectangle,cat,   PrefsHelper.isFavorite(context, 1), locked = false, order = 1   ), cat)
               addItem(Shape(2, R.string.circle,  R.drawable.list_circle,cat,         PrefsHelper.isFavorite(context, 2), locked = false, order = 2   ), cat)
               addItem(Shape(3, R.string.circle_sector,  R.drawable.list_circular_sector,cat,   PrefsHelper.isFavorite(context, 3), order = 3   ), cat)
               addItem(Shape(4, R.string.circle_segment,  R.drawable.list_circular_segment,cat, PrefsHelper.isFavorite(context, 4), locked = false, order = 4   ), cat)
               addItem(Shape(5, R.string.ellipse,  R.drawable.list_ellipse,cat,               PrefsHelper.isFavorite(context, 5), order = 5   ), cat)
               addItem(Shape(6, R.string.elliptical_segment,  R.drawable.list_elliptical_segment,cat,PrefsHelper.isFavorite(context, 6), order = 6   ), cat)
               addItem(Shape(7, R.string.annulus,  R.drawable.list_annulus,cat,               PrefsHelper.isFavorite(context, 7), locked = false, order = 7   ), cat)
               addItem(Shape(8, R.string.annular_sector,  R.drawable.list_annular_sector,cat, PrefsHelper.isFavorite(context, 8), order = 8   ), cat)
               addItem(Shape(9, R.string.triangle,  R.drawable.list_scalene_triangle,cat,     PrefsHelper.isFavorite(context, 9), locked = false, order = 9   ), cat)
              addItem(Shape(10, R.string.equilateral_triangle,  R.drawable.list_triangle,cat, PrefsHelper.isFavorite(context, 10), order = 10   ), cat)
              addItem(Shape(11, R.string.isosceles_triangle,  R.drawable.list_triangle_isosceles,cat,     PrefsHelper.isFavorite(context, 11), order = 11   ), cat)
              addItem(Shape(12, R.string.right_triangle,  R.drawable.list_triangle_right,cat,   PrefsHelper.isFavorite(context, 12), order = 12   ), cat)
              // This id breaks the numeric sequence of its neighbours, yet the list order still
              // follows the position of this call. Moving the line changes where the shape appears
              // in ITEMS_2D even if order is left unchanged.
              addItem(Shape(54, R.string.incircle,  R.drawable.list_incircle,cat,               PrefsHelper.isFavorite(context, 54), order = 13   ), cat)
              addItem(Shape(13, R.string.trigonometry,  R.drawable.list_trigonometry,cat,   PrefsHelper.isFavorite(context, 13), order = 14   ), cat)
              addItem(Shape(14, R.string.parallelogram,  R.drawable.list_paralellogram,cat,      PrefsHelper.isFavorite(context, 14), locked = false, order = 15   ), cat)
              addItem(Shape(15, R.string.trapezoid,  R.drawable.list_trapezoid,cat,          PrefsHelper.isFavorite(context, 15), locked = false, order = 16   ), cat)
              addItem(Shape(47, R.string.rhombus,  R.drawable.list_rhombus,cat,              PrefsHelper.isFavorite(context, 47), locked = false, order = 17   ), cat)
              // The two function entries (ids 42 and 43) sit in the 2D list with orders 18 and 19,
              // the last 2D positions.
              addItem(Shape(42, R.string.quadratic_function,  R.drawable.list_quadratic_function,cat,   PrefsHelper.isFavorite(context, 42), locked = false, order = 18   ), cat)
              addItem(Shape(43, R.string.cubic_function,  R.drawable.list_cubic_function,cat, PrefsHelper.isFavorite(context, 43), locked = false, order = 19   ), cat)
            }

            // 3d
            Category.IS3D.let { cat ->

                addItem(Shape(16, R.string.cube,  R.drawable.list_cube,cat,           PrefsHelper.isFavorite(context, 16), locked = false, order = 100), cat)
                // The 3D orders continue from 100 upward, above every 2D order. If the two lists
                // are ever merged and sorted by order, all 2D shapes come first. The 3D block
                // starts with the cube at order 100 in the line above this one.
                addItem(Shape(17, R.string.rect_prism,R.drawable.list_cuboid,cat,      PrefsHelper.isFavorite(context, 17), order = 101), cat)
                addItem(Shape(18, R.string.sphere, R.drawable.list_sphere,cat,         PrefsHelper.isFavorite(context, 18), locked = false, order = 102), cat)
                addItem(Shape(48, R.string.spherical_sector, R.drawable.list_spherical_sector,cat, PrefsHelper.isFavorite(context, 48), order = 103), cat)
                addItem(Shape(49, R.string.spherical_cap, R.drawable.list_spherical_cap,cat, PrefsHelper.isFavorite(context, 49), order = 104), cat)
                addItem(Shape(50, R.string.spherical_segment, R.drawable.list_spherical_segment,cat, PrefsHelper.isFavorite(context, 50), order = 105), cat)
                addItem(Shape(51, R.string.spherical_wedge, R.drawable.list_spherical_wedge,cat, PrefsHelper.isFavorite(context, 51), order = 106), cat)
                addItem(Shape(19, R.string.cone,  R.drawable.list_cone,cat,            PrefsHelper.isFavorite(context, 19), locked = false, order = 107), cat)
                addItem(Shape(20, R.string.truncated_cone,  R.drawable.list_right_truncated_cone,cat,      PrefsHelper.isFavorite(context, 20), order = 108), cat)
                // This entry reuses the plain cone's list image, so the cone and the elliptical
                // cone show the same picture.
                addItem(Shape(21, R.string.elliptical_cone,  R.drawable.list_cone,cat,   PrefsHelper.isFavorite(context, 21), locked = false, order = 109), cat)
                addItem(Shape(22, R.string.oblique_cone,  R.drawable.list_oblique_circ_cone,cat,        PrefsHelper.isFavorite(context, 22), locked = false, order = 110), cat)
                addItem(Shape(23, R.string.truncated_elliptical_cone,  R.drawable.list_elliptical_truncated_cone,cat,   PrefsHelper.isFavorite(context, 23), order = 111), cat)
                addItem(Shape(24, R.string.oblique_truncated_cone,  R.drawable.list_oblique_truncated_cone,cat,          PrefsHelper.isFavorite(context, 24), locked = false, order = 112), cat)
                addItem(Shape(25, R.string.pyramid,  R.drawable.list_pyramid,cat,             PrefsHelper.isFavorite(context, 25), locked = false, order = 113), cat)
                addItem(Shape(26, R.string.pyramid_truncated,  R.drawable.list_truncated_pyramid,cat,         PrefsHelper.isFavorite(context, 26), order = 114), cat)
                addItem(Shape(27, R.string.cylinder, R.drawable.list_circle_cylinder,cat,        PrefsHelper.isFavorite(context, 27), locked = false, order = 115), cat)
                addItem(Shape(28, R.string.oblique_cylinder, R.drawable.list_oblique_circ_cylinder,cat,        PrefsHelper.isFavorite(context, 28), order = 116), cat)
                // Ids in this stretch jump around (56, 59, 60), but orders stay consecutive from
                // 117 to 119, so insertion order and order still agree.
                addItem(Shape(56, R.string.elliptical_cylinder, R.drawable.list_elliptical_cylinder,cat,         PrefsHelper.isFavorite(context, 56), locked = false, order = 117), cat)
                addItem(Shape(59, R.string.hollow_cylinder, R.drawable.list_hollow_cylinder,cat,        PrefsHelper.isFavorite(context, 59), order = 118), cat)
                addItem(Shape(60, R.string.pipe, R.drawable.list_pipe,cat,        PrefsHelper.isFavorite(context, 60), locked = false, order = 119), cat)
                addItem(Shape(29, R.string.barrel, R.drawable.list_barrel,cat,        PrefsHelper.isFavorite(context, 29), order = 120), cat)
                // The asymmetric barrel shares list_barrel with the plain barrel above it. Unlike
                // that entry, it sets locked = false.
                addItem(Shape(30, R.string.barrel_asymetric, R.drawable.list_barrel,cat,        PrefsHelper.isFavorite(context, 30), locked = false, order = 121), cat)
                addItem(Shape(46, R.string.right_prism, R.drawable.list_right_prism,cat,        PrefsHelper.isFavorite(context, 46), locked = false, order = 122), cat)
                addItem(Shape(31, R.string.oblique_prism, R.drawable.list_oblique_prism,cat,        PrefsHelper.isFavorite(context, 31), order = 123), cat)
                addItem(Shape(45, R.string.frustum, R.drawable.list_frustum,cat,        PrefsHelper.isFavorite(context, 45), order = 124), cat)
                addItem(Shape(55, R.string.prismatoid, R.drawable.list_prismatoid,cat,        PrefsHelper.isFavorite(context, 55), locked = false, order = 125), cat)
                addItem(Shape(32, R.string.right_triprism, R.drawable.list_right_triangular_prism,cat,        PrefsHelper.isFavorite(context, 32), order = 126), cat)
                addItem(Shape(44, R.string.triangular_prism, R.drawable.list_triangular_prism,cat,        PrefsHelper.isFavorite(context, 44), locked = false, order = 127), cat)
                addItem(Shape(33, R.string.wedge, R.drawable.list_wedge,cat,        PrefsHelper.isFavorite(context, 33), locked = false, order = 128), cat)
                addItem(Shape(34, R.string.right_trapezoid_prism, R.drawable.list_trapezoid_prism,cat,        PrefsHelper.isFavorite(context, 34), locked = false, order = 129), cat)
                addItem(Shape(35, R.string.trapezoidal_prism, R.drawable.list_trapezoidal_stack,cat,        PrefsHelper.isFavorite(context, 35), order = 130), cat)
                addItem(Shape(36, R.string.right_paralellogram_prism, R.drawable.list_parallelogram_prism,cat,        PrefsHelper.isFavorite(context, 36), order = 131), cat)
                // prism_regular opens PrismFragment in getFragmentBasedOnId. Its id, 57, is
                // unrelated to its order, 132.
                addItem(Shape(57, R.string.prism_regular, R.drawable.list_prism_regular,cat,        PrefsHelper.isFavorite(context, 57), locked = false, order = 132), cat)
                addItem(Shape(52, R.string.ellipsoid, R.drawable.list_ellipsoid,cat,        PrefsHelper.isFavorite(context, 52), locked = false, order = 133), cat)
                addItem(Shape(58, R.string.paraboloid, R.drawable.list_paraboloid,cat,        PrefsHelper.isFavorite(context, 58), locked = false, order = 134), cat)
                addItem(Shape(53, R.string.toroid, R.drawable.list_toroid,cat,        PrefsHelper.isFavorite(context, 53), locked = false, order = 135), cat)
                addItem(Shape(37, R.string.torus, R.drawable.list_torus,cat,        PrefsHelper.isFavorite(context, 37), locked = false, order = 136), cat)
                addItem(Shape(38, R.string.tetrahedron, R.drawable.list_tetrahedron,cat,        PrefsHelper.isFavorite(context, 38), locked = false, order = 137), cat)
                addItem(Shape(39, R.string.octahedron, R.drawable.list_octahedron,cat,        PrefsHelper.isFavorite(context, 39), order = 138), cat)
                addItem(Shape(40, R.string.dodecahedron, R.drawable.list_dodecahedron,cat,        PrefsHelper.isFavorite(context, 40), order = 139), cat)
                // The last entry, order 140, closes the 3D list. Its id, 41, is the highest in the
                // contiguous 16 to 41 run, while the overall highest id, 60, belongs to the pipe
                // entry.
                addItem(Shape(41, R.string.icosahedron, R.drawable.list_icosahedron,cat,        PrefsHelper.isFavorite(context, 41), order = 140), cat)
            }
        }
    }
}
