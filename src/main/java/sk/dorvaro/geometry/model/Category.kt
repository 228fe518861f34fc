/*
 * Declares three categories in this order: IS2D, IS3D and FAVORITES.
 */
package sk.dorvaro.geometry.model

enum class Category {
    IS2D, IS3D, FAVORITES
}
