package sheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The app's dialogs are bottom-sheet dialogs; app.audio.DialogManager shows and tracks them. */
open class ManagedDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme)
