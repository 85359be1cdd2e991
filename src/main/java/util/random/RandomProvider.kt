package util.random

import androidx.compose.ui.platform.h0_2
import java.util.Random

/**
 * [RandomSource] that delegates to the [Random] instance held in its storage.
 */
public class RandomProvider : RandomSource() {
    private val randomStorage = h0_2(5)

    /**
     * Each read fetches from storage. The cast throws if anything other than a Random is held.
     */
    override val random: Random
        get() = randomStorage.get() as Random
}
