/*
 * Applies a changed size value from a settings slider. The constructor's settingId picks the group
 * (first notch, second notch, border, or hole), and onValueChanged's index picks the field in that
 * group. Each handled case does the same three steps: set the field on the PreferenceStore object,
 * write the int to the named preferences file, and push the value to the border preview if one
 * exists. The hole group is chosen by the type string, not by index. The border radius case also
 * updates item 3 of the activity's top adapter.
 */
package app.mellabex.ui

import config.ThemeSettings as PreferenceStore
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.border.MellaBexActivity
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView

/**
 * settingId is fixed per instance, so each slider group needs its own listener built with the
 * matching id.
 */
class MellaBexSizeListener(
    private val activity: MellaBexActivity,
    private val settingId: Int
) {

    /**
     * An index with no matching case falls through with no effect, as does a type string matching
     * neither hole branch.
     */
    fun onValueChanged(index: Int, value: Int, type: String) {
        val activity = activity
        when (settingId) {
            0 -> {
                when (index) {
                    0 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notchTopWidth = value
                        // putInt2 takes the value first and the key second, the reverse of
                        // putString2, so a new case must keep this order.
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH_TOP_WIDTH)
                        activity.borderLightView()?.setNotchTopWidth(value)
                    }
                    1 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notchHeight = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH_HEIGHT)
                        activity.borderLightView()?.setNotchHeight(value)
                    }
                    2 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notchTopRadius = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH_TOP_RADIUS)
                        activity.borderLightView()?.setNotchTopRadius(value)
                    }
                    3 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notchBtmRadius = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH_BTM_RADIUS)
                        activity.borderLightView()?.setNotchBtmRadius(value)
                    }
                }
            }

            // The second notch group has its own preference keys but uses the same preview setters
            // as the first, so the preview shows whichever group was edited last. It also has a
            // bottom width at index 1, so its indices run one higher than the first group's from
            // height on.
            1 -> {
                when (index) {
                    0 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notch2TopWidth = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH2_TOP_WIDTH)
                        activity.borderLightView()?.setNotchTopWidth(value)
                    }
                    1 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notch2BtmWidth = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH2_BTM_WIDTH)
                        activity.borderLightView()?.setNotchBtmWidth(value)
                    }
                    2 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notch2Height = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH2_HEIGHT)
                        activity.borderLightView()?.setNotchHeight(value)
                    }
                    3 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notch2TopRadius = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH2_TOP_RADIUS)
                        activity.borderLightView()?.setNotchTopRadius(value)
                    }
                    4 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.notch2BtmRadius = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_NOTCH2_BTM_RADIUS)
                        activity.borderLightView()?.setNotchBtmRadius(value)
                    }
                }
            }

            2 -> {
                c_2.i("", "")
                c_2.i("", "")
                c_2.i("", "")
                when (index) {
                    0 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.borderWidth = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_BORDER_WIDTH)
                        activity.borderLightView()?.setBorderWidth(value)
                    }
                    1 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.speed = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_SPEED)
                        activity.borderLightView()?.setSpeed(value)
                    }
                    2 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.borderRadius = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_BORDER_RADIUS)
                        activity.borderLightView()?.let {
                            // The radius is applied through a static setRadius on BorderLightView,
                            // which takes the view as an argument, unlike the instance setters in
                            // the other cases.
                            BorderLightView.setRadius(it, value)
                        }
                        // Mirror the new radius into item 3 of the top adapter when it is active
                        activity.topAdapter?.let { adapter ->
                            if (adapter.isEnabled) {
                                // The items list is force-unwrapped, so a null list throws
                                // NullPointerException here. The list must also hold at least four
                                // entries.
                                adapter.items!![3] = adapter.items!![3].withValue(value)
                                // The adapter's own listener is called with index 3 and its type,
                                // so any handler registered there runs as part of this call.
                                adapter.listener?.onValueChanged(3, value, adapter.type)
                                // Passing the value as the payload lets the adapter redraw item 3
                                // partially, without a full rebind.
                                adapter.notifyItemChanged(3, value)
                            }
                        }
                    }
                    3 -> {
                        val prefs = PreferenceStore.forContext(activity)
                        prefs.borderBtmRadius = value
                        app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                            .putInt2(value, PreferenceStore.KEY_BORDER_BTM_RADIUS)
                        activity.borderLightView()?.setBorderBtmRadius(value)
                    }
                }
            }

            else -> {
                // Branches are tested in order and the first match wins.
                when {
                    type == c_2.i("", "") -> {
                        // Only index 0 is handled for this type, so other indices are ignored.
                        if (index == 0) {
                            val prefs = PreferenceStore.forContext(activity)
                            prefs.holeRadius = value
                            app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                                .putInt2(value, PreferenceStore.KEY_HOLE_RADIUS)
                            activity.borderLightView()?.setHoleRadius(value)
                        }
                    }
                    type == c_2.i("", "") -> {
                        when (index) {
                            // For this type, index 0 sets the hole width and index 1 sets the
                            // inner hole radius, each under its own preference key.
                            0 -> {
                                val prefs = PreferenceStore.forContext(activity)
                                prefs.holeWidth = value
                                app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                                    .putInt2(value, PreferenceStore.KEY_HOLE_WIDTH)
                                activity.borderLightView()?.setHoleWidth(value)
                            }
                            1 -> {
                                val prefs = PreferenceStore.forContext(activity)
                                prefs.innerHoleRadius = value
                                app.permissions.PreferenceStore.MANAGER.getNamedPreferences(prefs.context, prefs.fileName)
                                    .putInt2(value, PreferenceStore.KEY_INNER_HOLE_RADIUS)
                                activity.borderLightView()?.setHoleRadius(value)
                            }
                        }
                    }
                }
            }
        }
    }
}
