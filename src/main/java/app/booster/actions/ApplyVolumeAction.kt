/*
 * Click callback that sets a stored volume level on the booster's audio helper and commits it.
 */
package app.booster.actions

import com.bumptech.glide.c_2

class ApplyVolumeAction(
    private val booster: BoosterFragment,
    private val volumeLevel: Int,
    private val offset: Float,
    private val width: Float
) : functions.ClickCallback {

    override fun invoke(): Any {

        booster.audioHelper.setLevel(volumeLevel)

        c_2.i("", "")

        booster.audioHelper.commit()

        c_2.i("", "")

        // The fragment is updated only after the commit.
        booster.setVolumeLevel(volumeLevel, offset, width)


        return Unit
    }
}
