package sk.dorvaro.geometry.ui.shapes.`interface`

import app.callback.IndexCallback

/** The list's favourite-changed callback: the same interface as IndexCallback, which ShapesListFragment implements. */
typealias OnFavoriteSelectedListener = IndexCallback
