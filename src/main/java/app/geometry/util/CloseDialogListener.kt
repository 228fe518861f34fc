/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package app.geometry.util

import android.content.DialogInterface

object CloseDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface , which: Int) {
        dialog.dismiss()
    }
}
