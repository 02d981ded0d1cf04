package security

import kotlin.random.Random

/** Random source of the signature checks (picks how much of the value is compared). */
class CheckRandom(seed: Long) {
    private val random = Random(seed)

    fun nextInt(from: Int, until: Int): Int = random.nextInt(from, until)

    fun nextInRange(from: Int, until: Int): Int = random.nextInt(from, until)
}
