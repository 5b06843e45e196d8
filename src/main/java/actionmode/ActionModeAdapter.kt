package actionmode

import android.content.Context
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.SupportActionModeWrapper

/**
 * A platform action mode that wraps the support action mode [wrapped], kept so callers can find
 * the wrapper made for a mode.
 */
class ActionModeAdapter(context: Context, val wrapped: ActionMode) : SupportActionModeWrapper(context, wrapped)
