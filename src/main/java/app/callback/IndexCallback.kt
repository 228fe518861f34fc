/*
 * Callback that hands one Int index to its implementer.
 */
package app.callback

interface IndexCallback {
    fun onIndex(index: Int)
}
