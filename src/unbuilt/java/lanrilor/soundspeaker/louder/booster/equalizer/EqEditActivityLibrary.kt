/*
 * Moves the drag helper of an EqEditActivity onto its preset list. If the helper is bound to
 * another list, it first detaches from that list: it unregisters itself and its touch listener,
 * ends its recover animations through the callback at helper.m, recycles its tracker and drops its
 * gesture state. It then binds to the preset list, reads two dimensions and the touch slop, and
 * registers itself and a new gesture detector. Nothing happens when the helper is already on the
 * preset list.
 */
package lanrilor.soundspeaker.louder.booster.equalizer

// Library copy (stays out of the build): the body of androidx ItemTouchHelper.attachToRecyclerView as the
// build inlined it into EqEditActivity.initViews; EqEditActivity calls the library method instead.
object EqEditActivityLibrary {
    fun attachDragHelper(activity: EqEditActivity) {
        val presetList = activity.presetList
        val dragHelper = activity.dragHelper
        // Attach the drag helper to the preset list, detaching it from any previous list first.
        val recyclerView = presetList
        val helper = dragHelper
        val previousList = helper.r
        // Because this is an identity check, a second call with the same list does nothing and
        // does not register the helper twice.
        if (previousList !== recyclerView) {
            val touchListener = helper.z
            if (previousList != null) {
                previousList.X(helper)
                val attachedList = helper.r
                attachedList.p.remove(touchListener)
                // The intercepting listener slot is cleared only if it still holds this helper's
                // listener, so any other listener stays in place.
                if (attachedList.q === touchListener) {
                    attachedList.q = null
                }
                helper.r.B?.remove(helper)
                val recoverAnimations = helper.p
                for (index in recoverAnimations.size - 1 downTo 0) {
                    val animation = recoverAnimations[0]
                    animation.g.cancel()
                    val ownerList = helper.r
                    val holder = animation.e
                    helper.m.e(ownerList, holder)
                }
                recoverAnimations.clear()
                helper.w = null
                val tracker = helper.t
                if (tracker != null) {
                    // The tracker is recycled before its reference is set to null.
                    tracker.recycle()
                    helper.t = null
                }
                val gestureListener = helper.y
                if (gestureListener != null) {
                    gestureListener.a = false
                    helper.y = null
                }
                if (helper.x != null) {
                    helper.x = null
                }
            }
            // The new list has to be stored first, because the touch slop and the registrations
            // below all go through helper.r.
            helper.r = recyclerView
            val resources = recyclerView.resources
            helper.f = resources.getDimension(2131100058)
            helper.g = resources.getDimension(2131100057)
            helper.q = ViewConfiguration.get(helper.r.context).scaledTouchSlop
            helper.r.g(helper)
            helper.r.p.add(touchListener)
            val targetList = helper.r
            // The list's collection for this kind of listener is created on the first
            // registration.
            if (targetList.B == null) {
                targetList.B = ArrayList()
            }
            targetList.B.add(helper)
            helper.y = v_2(helper)
            helper.x = GestureDetectorWrapper(helper.r.context, helper.y)
        }
    }
}
